/*
 * Wipes stored recent-search suggestions for three suggestion providers, identified by authority,
 * using the platform SearchRecentSuggestions helper.
 */
package com.teltania.foursquared.util;

import android.content.Context;
import android.provider.SearchRecentSuggestions;

/**
 * Small util class to handle stuff about the content providers.
 */
public class ProvidersUtil {

    public static void clearProvidersSearchHistory(Context context) {
        clearHistoryForProvider(context,
                "com.teltania.foursquared.providers.ExploreSectionsSearchSuggestionProvider",
                1);
        clearHistoryForProvider(context,
                "com.teltania.foursquared.providers.VenueQuerySuggestionsProvider",
                1);
        clearHistoryForProvider(context,
                "com.teltania.foursquared.providers.FriendsSearchSuggestionProvider",
                1);
    }
    
    /**
     * Each authority must match the authority the provider declares, or the wrong store is
     * addressed.
     */
    private static void clearHistoryForProvider(Context context, String authority, int mode) {
        SearchRecentSuggestions suggestions = new SearchRecentSuggestions(context,
                authority, mode);
        suggestions.clearHistory();
    }
}
