package com.ixtaren.internal.util;

import android.content.Context;

import com.google.gson.Gson;
import com.ixtaren.pilgrim.PilgrimConfig;

/**
 * Keeps the SDK config the server last sent, as JSON in the SDK's preferences.
 */
public final class ConfigUtils {
    private static final String PREFS = "PilgrimSdkPrefs";
    private static final String PREF_CONFIG = "pilgrim_config";

    private ConfigUtils() {
    }

    /**
     * The stored config, or null when the server has sent none.
     */
    public static PilgrimConfig getConfig(Context context) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(PREF_CONFIG, null);
        return json == null ? null : new Gson().fromJson(json, PilgrimConfig.class);
    }

    public static void saveConfig(Context context, PilgrimConfig config) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(PREF_CONFIG, new Gson().toJson(config)).apply();
    }
}
