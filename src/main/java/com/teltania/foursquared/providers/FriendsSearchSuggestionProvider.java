/*
 * Sets up a recent-suggestions provider under its own authority in queries-only mode, but its
 * query override always returns null, so callers never get a suggestions cursor from it.
 */
package com.teltania.foursquared.providers;

import android.content.SearchRecentSuggestionsProvider;
import android.database.Cursor;
import android.net.Uri;

public class FriendsSearchSuggestionProvider extends SearchRecentSuggestionsProvider {
    
    public FriendsSearchSuggestionProvider() {
        // DATABASE_MODE_QUERIES keeps only the query text, with no second suggestion line.
        setupSuggestions("com.teltania.foursquared.providers.FriendsSearchSuggestionProvider", DATABASE_MODE_QUERIES);
        
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, 
        String[] selectionArgs, String sortOrder) {
        return null;
    }
    
    
}
