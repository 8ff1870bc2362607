/*
 * Stand-in for the old Crashlytics SDK (com.crashlytics.sdk.android:crashlytics, not served): only
 * what the app calls. Without the crash reporting service, exceptions go to the Android log.
 */
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {
    private Crashlytics() {
    }

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "logged exception", throwable);
    }
}
