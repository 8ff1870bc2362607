package com.usebutton.sdk.internal.util;

import android.util.Log;

/**
 * The SDK's log, under one tag for all its classes.
 */
public final class ButtonLog {

    private static final String TAG = "ButtonSdk";

    private ButtonLog() {
    }

    public static void warn(String tag, String message) {
        Log.w(TAG, tag + ": " + message);
    }

    public static void infoFormat(String format, Object... args) {
        Log.i(TAG, String.format(format, args));
    }
}
