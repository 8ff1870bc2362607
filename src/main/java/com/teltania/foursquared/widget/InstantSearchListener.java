package com.teltania.foursquared.widget;

import com.ixtaren.lib.types.FoursquareType;

/**
 * Hears a search box that searches as the user types.
 */
public interface InstantSearchListener {

    /** The answer of the search for the latest query (null when there is none). */
    void onSearchResults(FoursquareType results);

    /** The search was given up (the box was cleared or left). */
    void onSearchCancelled();

    void onSearchFocusChanged(boolean hasFocus);

    /** The user pressed the search key. */
    void onQuerySubmitted(String query);

    /** The text in the box changed. */
    void onQueryChanged(String query);

    /** A search went out for the query. */
    void onQueryEntered(String query);
}
