package com.ixtaren.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

/**
 * What the phone currently allows the app to do in the background.
 */
public final class PhoneState {
    private static final PhoneState INSTANCE = new PhoneState();

    private PhoneState() {
    }

    public static PhoneState getInstance() {
        return INSTANCE;
    }

    /**
     * True when the user restricted the app's background work (Android 9 and later).
     */
    public boolean isRestricted(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager != null && activityManager.isBackgroundRestricted();
    }
}
