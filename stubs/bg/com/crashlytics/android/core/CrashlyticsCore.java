/*
 * Stand-in for the old Crashlytics SDK's core kit (com.crashlytics.sdk.android:crashlytics, not served):
 * only what the app calls. Without the crash reporting service, logged lines go to the Android log.
 */
package com.crashlytics.android.core;

import android.util.Log;

public final class CrashlyticsCore {
    private static final CrashlyticsCore INSTANCE = new CrashlyticsCore();

    private CrashlyticsCore() {
    }

    public static CrashlyticsCore getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.i("CrashlyticsCore", String.valueOf(message));
    }
}
