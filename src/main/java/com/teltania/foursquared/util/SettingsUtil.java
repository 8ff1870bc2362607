package com.teltania.foursquared.util;

import android.preference.PreferenceManager;

import com.teltania.foursquared.App;

/**
 * Whether a change of the user's saved places marks the session for a refresh of the screens that
 * show them (on unless the preference turns it off).
 */
public final class SettingsUtil {

    static final String PREF_REFRESH_ON_SAVE = "refresh_on_save";

    private SettingsUtil() {
    }

    public static boolean isEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(App.get())
                .getBoolean(PREF_REFRESH_ON_SAVE, true);
    }
}
