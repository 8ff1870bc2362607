package com.ixtaren.pilgrim;

import android.content.Context;

/**
 * The SDK's own switches, in its preferences: whether the app stopped it.
 */
public final class PilgrimSettings {
    private static final String PREF_STOPPED = "pilgrim_stopped";

    private PilgrimSettings() {
    }

    /**
     * True until {@link PilgrimSdk#start} ran, and again after {@link PilgrimSdk#stop}.
     */
    public static boolean isStopped(Context context) {
        return context.getSharedPreferences(RegionMatcher.PREFS, Context.MODE_PRIVATE).getBoolean(PREF_STOPPED, true);
    }

    static void setStopped(Context context, boolean stopped) {
        context.getSharedPreferences(RegionMatcher.PREFS, Context.MODE_PRIVATE).edit().putBoolean(PREF_STOPPED, stopped).commit();
    }

    /**
     * Whether the server's config lets the SDK work; a missing config does.
     */
    public static boolean isEnabled(Context context, PilgrimConfig config) {
        return config == null || config.isEnabled();
    }
}
