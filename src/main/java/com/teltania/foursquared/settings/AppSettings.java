package com.teltania.foursquared.settings;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Settings the app keeps in its default shared preferences.
 */
public class AppSettings {

    private static final String PREF_SEARCH_SUGGESTIONS_VERSION = "search_suggestions_version";

    /**
     * The version of the query suggestions last saved to the search table, or null.
     */
    public static String getSearchSuggestionsVersion(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_SEARCH_SUGGESTIONS_VERSION, null);
    }

    public static void setSearchSuggestionsVersion(Context context, String version) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(PREF_SEARCH_SUGGESTIONS_VERSION, version).apply();
    }
}
