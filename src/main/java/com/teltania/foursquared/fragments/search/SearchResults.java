package com.teltania.foursquared.fragments.search;

import com.ixtaren.lib.types.ExploreQuickSearch;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.Venue;

import java.util.List;

/**
 * What the search list shows: without a query, the nearby venues, the quick searches (and the
 * further ones behind "see more") and the recently viewed items; with one, its results.
 */
public class SearchResults {

    final String query;
    private final List<Venue> nearbyVenues;
    private final List<ExploreQuickSearch> quickSearches;
    private final List<ExploreQuickSearch> moreQuickSearches;
    private final List<FoursquareType> recentlyViewed;
    private final List<FoursquareType> results;
    /**
     * The nearby venues are still being found (the autocomplete screen shows a loading row).
     */
    final boolean loading;

    public SearchResults(String query, List<Venue> nearbyVenues, List<ExploreQuickSearch> quickSearches,
                         List<ExploreQuickSearch> moreQuickSearches, List<FoursquareType> recentlyViewed,
                         List<FoursquareType> results) {
        this(query, nearbyVenues, quickSearches, moreQuickSearches, recentlyViewed, results, false);
    }

    public SearchResults(String query, List<Venue> nearbyVenues, List<ExploreQuickSearch> quickSearches,
                         List<ExploreQuickSearch> moreQuickSearches, List<FoursquareType> recentlyViewed,
                         List<FoursquareType> results, boolean loading) {
        this.loading = loading;
        this.query = query;
        this.nearbyVenues = nearbyVenues;
        this.quickSearches = quickSearches;
        this.moreQuickSearches = moreQuickSearches;
        this.recentlyViewed = recentlyViewed;
        this.results = results;
    }

    public List<Venue> getNearbyVenues() {
        return nearbyVenues;
    }

    public List<ExploreQuickSearch> getQuickSearches() {
        return quickSearches;
    }

    public List<ExploreQuickSearch> getMoreQuickSearches() {
        return moreQuickSearches;
    }

    public List<FoursquareType> getRecentlyViewed() {
        return recentlyViewed;
    }

    public List<FoursquareType> getResults() {
        return results;
    }

    /**
     * The results under the autocomplete screen's name for them.
     */
    public List<FoursquareType> getSuggestions() {
        return results;
    }
}
