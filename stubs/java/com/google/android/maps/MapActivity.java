// Stand-in for the Google Maps v1 add-on (com.google.android.maps:maps, an SDK add-on jar that is not served):
// only what the project's subclasses use.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

    protected abstract boolean isRouteDisplayed();
}
