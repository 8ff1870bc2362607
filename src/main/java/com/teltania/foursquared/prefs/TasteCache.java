package com.teltania.foursquared.prefs;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.List;

/**
 * The ids of the tastes picked on the taste wall, kept on the device.
 */
public final class TasteCache {
    private static final String KEY_SELECTED = "taste_cache_selected";
    private static final String KEY_UPDATED = "taste_cache_updated";

    private TasteCache() {
    }

    public static void saveSelectedTastes(Context context, List<String> tasteIds) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(KEY_SELECTED, TextUtils.join(",", tasteIds))
                .putLong(KEY_UPDATED, System.currentTimeMillis()).apply();
    }

    /**
     * When the picked tastes were last saved (ms since the epoch), or 0 if never.
     */
    public static long getLastUpdateTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(KEY_UPDATED, 0L);
    }
}
