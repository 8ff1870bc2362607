package com.teltania.foursquared.fragments.search;

import com.ixtaren.lib.types.ExploreQuickSearch;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.model.RecentlyViewedSuggestion;
import com.teltania.foursquared.model.RecentlyViewedVenue;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the last value of each part of the autocomplete list and builds the SearchResults the
 * adapter shows: without a query the nearby venues (or loading), the quick searches with the
 * further ones behind "see more", and the searches and venues viewed before; with one, the unified
 * results for it.
 */
class AutocompleteListBuilder {
    private String query;
    private List<Venue> nearbyVenues;
    private boolean nearbyVenuesLoading;
    private List<FoursquareType> history;
    private List<ExploreQuickSearch> primaryQuickSearches;
    private List<ExploreQuickSearch> secondaryQuickSearches;
    private List<FoursquareType> unifiedResults;

    void setQuery(String query) {
        this.query = query;
    }

    void setNearbyVenues(List<Venue> nearbyVenues) {
        this.nearbyVenues = nearbyVenues;
    }

    void setNearbyVenuesLoading(boolean nearbyVenuesLoading) {
        this.nearbyVenuesLoading = nearbyVenuesLoading;
    }

    void setHistory(List<FoursquareType> history) {
        this.history = history;
    }

    void setPrimaryQuickSearches(List<ExploreQuickSearch> primaryQuickSearches) {
        this.primaryQuickSearches = primaryQuickSearches;
    }

    void setSecondaryQuickSearches(List<ExploreQuickSearch> secondaryQuickSearches) {
        this.secondaryQuickSearches = secondaryQuickSearches;
    }

    void setUnifiedResults(List<FoursquareType> unifiedResults) {
        this.unifiedResults = unifiedResults;
    }

    SearchResults build() {
        List<FoursquareType> recentlyViewed = new ArrayList<>();
        if (history != null) {
            recentlyViewed.addAll(history);
        }
        if (unifiedResults != null) {
            // Only what was viewed before; the answer to an earlier query is no recent item.
            for (FoursquareType item : unifiedResults) {
                if (item instanceof RecentlyViewedVenue || item instanceof RecentlyViewedSuggestion) {
                    recentlyViewed.add(item);
                }
            }
        }
        return new SearchResults(query, nearbyVenues, primaryQuickSearches, secondaryQuickSearches, recentlyViewed,
                unifiedResults, nearbyVenuesLoading);
    }
}
