package com.teltania.foursquared.fragments.search;

import com.ixtaren.lib.types.ExploreQuickSearch;
import com.ixtaren.lib.types.Suggestion;
import com.ixtaren.lib.types.Venue;

/**
 * Told which row of the search list was picked; suggestionId is the autocomplete id of the row,
 * or null.
 */
public interface SearchListener {
    void onSuggestionClicked(Suggestion suggestion, String suggestionId);

    void onQuickSearchClicked(ExploreQuickSearch quickSearch);

    void onVenueClicked(Venue venue, String suggestionId);

    /**
     * The listener answers with updateQuickSearches to show the further quick searches.
     */
    void onSeeMoreClicked();
}
