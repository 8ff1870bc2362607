package com.teltania.foursquared.data;

import android.content.Context;
import android.preference.PreferenceManager;

import com.ixtaren.lib.GsonHelper;

import java.util.List;

/**
 * The user's recent searches, kept as one JSON list in the default shared preferences.
 */
public final class RecentSearches {

    private static final String PREF_RECENT_SEARCHES = "recent_searches";

    private RecentSearches() {
    }

    /**
     * Replaces the stored recent searches with the given list (an empty list clears them).
     */
    public static void save(Context context, List<?> searches) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(PREF_RECENT_SEARCHES, GsonHelper.getGson().toJson(searches))
                .apply();
    }
}
