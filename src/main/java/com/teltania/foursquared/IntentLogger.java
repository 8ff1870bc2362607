/*
 * Does nothing for a null intent or when debug logging is off, so the strings are built only when
 * they will be logged; otherwise one line for the intent, then one per extra.
 */
package com.teltania.foursquared;

import android.content.Intent;
import android.os.Bundle;

import com.ixtaren.core.Logger;

/**
 * Writes an incoming intent to the debug log: action, data, flags and every extra.
 */
public final class IntentLogger {

    private static final String TAG = IntentLogger.class.getSimpleName();

    private IntentLogger() {
    }

    public static void log(Intent intent) {
        if (intent == null || !Logger.isDebugEnabled()) {
            return;
        }
        Logger.debug(TAG, "action=" + intent.getAction() + ", data=" + intent.getDataString()
                + ", flags=0x" + Integer.toHexString(intent.getFlags()));
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Logger.debug(TAG, "extra " + key + "=" + extras.get(key));
            }
        }
    }
}
