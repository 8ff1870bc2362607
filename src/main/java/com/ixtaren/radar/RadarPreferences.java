package com.ixtaren.radar;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.Settings;

/**
 * The radar's preferences (its stored state) and the user's radar setting, which is the account's
 * "allow background location" setting.
 */
public final class RadarPreferences {
    static final String PREFS = "radar";

    private RadarPreferences() {
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Whether the signed-in user allows background location; false while no settings are known.
     */
    public static boolean isEnabled(Context context) {
        Settings settings = CurrentUserHolder.getInstance().getSettings();
        return settings != null && settings.getAllowBackgroundLocation();
    }
}
