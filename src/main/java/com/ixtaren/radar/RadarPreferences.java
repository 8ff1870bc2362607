package com.ixtaren.radar;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The radar's preferences: the user's radar setting (on unless turned off) and the radar's stored
 * state.
 */
public final class RadarPreferences {
    static final String PREFS = "radar";
    public static final String PREF_ENABLED = "radar_enabled";

    private RadarPreferences() {
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isEnabled(Context context) {
        return prefs(context).getBoolean(PREF_ENABLED, true);
    }

    public static void setEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(PREF_ENABLED, enabled).apply();
    }
}
