package com.ixtaren.radar;

import android.content.Context;

import com.ixtaren.lib.GsonHelper;
import com.ixtaren.lib.types.RadarUpdateResponseWrapper;

/**
 * The server's last answer to a radar report, with when it came and the location reported, kept
 * in memory and as JSON (the app's Gson) in the radar's preferences so it outlives the process.
 */
public final class RadarStore {
    private static final String PREF_LAST_UPDATE = "radar_last_update";
    private static RadarUpdateResponseWrapper lastUpdate;

    private RadarStore() {
    }

    public static synchronized void save(Context context, RadarUpdateResponseWrapper update) {
        lastUpdate = update;
        RadarPreferences.prefs(context).edit().putString(PREF_LAST_UPDATE, GsonHelper.toJson(update)).apply();
    }

    /**
     * The last answer, or null when the radar has not reported yet (or the stored one cannot be
     * read).
     */
    public static synchronized RadarUpdateResponseWrapper getLastUpdate(Context context) {
        if (lastUpdate == null) {
            String json = RadarPreferences.prefs(context).getString(PREF_LAST_UPDATE, null);
            if (json != null) {
                try {
                    lastUpdate = GsonHelper.fromJson(json, RadarUpdateResponseWrapper.class);
                } catch (RuntimeException e) {
                    lastUpdate = null;
                }
            }
        }
        return lastUpdate;
    }
}
