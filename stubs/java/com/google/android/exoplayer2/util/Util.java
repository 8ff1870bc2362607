/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): only what the app calls.
 * It plays nothing; the player keeps its play/pause state and position and tells its listeners.
 */
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.os.Build;

public final class Util {
    private Util() {
    }

    public static String getUserAgent(Context context, String applicationName) {
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib";
    }
}
