// Stand-in for com.moat.analytics.mobile.mpub:moat-mobile-app-kit (not served). Only what the app
// calls: start and stop measuring one view. Without the vendor SDK nothing is measured or sent;
// the tracker only remembers whether it is running.
package com.moat.analytics.mobile;

import android.view.View;

import java.util.Map;

public class NativeDisplayTracker {

    private final View view;
    private final String adIdentifier;
    private boolean tracking;

    NativeDisplayTracker(View view, String adIdentifier) {
        this.view = view;
        this.adIdentifier = adIdentifier;
    }

    public void track(Map<String, String> targeting) {
        tracking = true;
    }

    public void stopTracking() {
        tracking = false;
    }
}
