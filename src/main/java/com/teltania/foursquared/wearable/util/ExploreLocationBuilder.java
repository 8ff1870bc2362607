/*
 * Collects optional explore parameters (locations, search text and venues) through chained
 * with-methods, each of which stores one value and returns the same builder. Only the search
 * query, search subtitle and nearby venue have setters here, so the other fields stay null unless
 * code in the package assigns them.
 */
package com.teltania.foursquared.wearable.util;

import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.CurrentVenue;

public class ExploreLocationBuilder {
    FoursquareLocation location;

    FoursquareLocation lastLocation;

    FoursquareLocation nearbyLocation;

    FoursquareLocation searchLocation;

    FoursquareLocation shareLocation;

    FoursquareLocation pinLocation;

    String searchQuery, searchTitle, searchSubtitle;

    CurrentVenue currentVenue;

    CurrentVenue nearbyVenue;

    public ExploreLocationBuilder withSearchQuery(String query) {
        this.searchQuery = query;
        return this;
    }

    public ExploreLocationBuilder withSearchSubtitle(String subtitle) {
        this.searchSubtitle = subtitle;
        return this;
    }

    public ExploreLocationBuilder withNearbyVenue(CurrentVenue venue) {
        this.nearbyVenue = venue;
        return this;
    }
}
