// Stand-in for com.moat.analytics.mobile.mpub:moat-mobile-app-kit (not served). Only what the app
// calls: the factory made for an activity and the native display trackers it hands out. Without
// the vendor SDK nothing is measured or sent.
package com.moat.analytics.mobile;

import android.app.Activity;
import android.view.View;

public class MoatFactory {

    private MoatFactory() {
    }

    public static MoatFactory create(Activity activity) {
        return new MoatFactory();
    }

    public NativeDisplayTracker createNativeDisplayTracker(View view, String adIdentifier) {
        return new NativeDisplayTracker(view, adIdentifier);
    }
}
