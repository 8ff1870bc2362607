/*
 * Recent-search suggestion provider that records past queries under AUTHORITY, which must match
 * the authority the provider is registered with.
 */
package com.teltania.foursquared.providers;

import android.content.SearchRecentSuggestionsProvider;

public class ExploreSectionsSearchSuggestionProvider extends SearchRecentSuggestionsProvider {

    public static final String AUTHORITY =
        "com.teltania.foursquared.providers.ExploreSectionsSearchSuggestionProvider";

    public static final int MODE = DATABASE_MODE_QUERIES;

    public ExploreSectionsSearchSuggestionProvider() {
        setupSuggestions(AUTHORITY, MODE);
    }
}
