package com.ixtaren.radar.logging;

import android.content.Context;

import com.ixtaren.core.Logger;
import com.ixtaren.pilgrim.LogLevel;
import com.ixtaren.pilgrim.PilgrimSdk;

/**
 * Writes the radar's step logs to the Android log and to the SDK's debug log (shown on the debug
 * screen).
 */
public final class RadarLogger {
    private static final String TAG = "Radar";

    private RadarLogger() {
    }

    public static void log(Context context, String message) {
        Logger.debug(TAG, message);
        PilgrimSdk.with(context).log(LogLevel.DEBUG, "Radar: " + message);
    }
}
