// Stand-in for jp.wasabeef:recyclerview-animators (its support-library versions are not served;
// only the androidx 4.x line is). Only what the app calls: a fading item animator for
// android.support.v7 RecyclerView. DefaultItemAnimator already fades items in and out.
package jp.wasabeef.recyclerview.animators;

import android.support.v7.widget.DefaultItemAnimator;

public class FadeInAnimator extends DefaultItemAnimator {
}
