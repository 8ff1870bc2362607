/*
 * Writes debug and info lines to the Android log under one shared tag, with the caller's tag
 * prefixed to each debug message.
 */
package com.usebutton.sdk.internal.util;

import android.util.Log;

/**
 * Debug output of the SDK.
 */
public final class Logger {

    private static final String TAG = "ButtonSdk";

    private Logger() {
    }

    public static void debug(String tag, String message) {
        Log.d(TAG, tag + ": " + message);
    }

    public static void log(String format, Object[] args) {
        Log.i(TAG, String.format(format, args));
    }
}
