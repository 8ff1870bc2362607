package com.teltania.foursquared.db;

import com.ixtaren.lib.types.BrowseExploreFilters;

/**
 * Tells whether the filters of a suggestion are those of a search the user made before: a recent
 * history row of the search table holds equal filters. Such a suggestion is saved as history, so
 * clearing old suggestions keeps it.
 */
class HistoryFilterMatcher {

    private final BrowseExploreFilters filter;

    HistoryFilterMatcher(BrowseExploreFilters filter) {
        this.filter = filter;
    }

    boolean matches() {
        for (SearchTable$Search search : SearchTable.getRecentSearches()) {
            if (filter.equals(search.toFilters())) {
                return true;
            }
        }
        return false;
    }
}
