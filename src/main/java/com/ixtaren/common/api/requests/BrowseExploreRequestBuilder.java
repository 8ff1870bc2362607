/*
 * Collects a location, venue ids, a limit and a mode through chained setters, then build turns
 * them into a GET of /search/recommendations read as BrowseExplore. Setters may be called in any
 * order and more than once; the last value wins, and each returns the builder so calls chain.
 */
package com.ixtaren.common.api.requests;

import android.text.TextUtils;

import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.BrowseExplore;
import com.ixtaren.network.request.ApiRequest;
import com.ixtaren.network.request.LocationParams;

import java.util.List;

/**
 * Builds a recommendations request near a location, e.g. for a fixed set of venues (includeVenues
 * with the mode that restricts the answer to them).
 */
public class BrowseExploreRequestBuilder {

    private FoursquareLocation location;
    private List<String> includeVenues;
    /**
     * Zero, the default when setLimit is never called, or a negative value leaves the limit param
     * out in build.
     */
    private int limit;
    private String mode;

    public BrowseExploreRequestBuilder setLocation(FoursquareLocation location) {
        this.location = location;
        return this;
    }

    public BrowseExploreRequestBuilder setIncludeVenues(List<String> includeVenues) {
        this.includeVenues = includeVenues;
        return this;
    }

    public BrowseExploreRequestBuilder setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public BrowseExploreRequestBuilder setMode(String mode) {
        this.mode = mode;
        return this;
    }

    public <T> ApiRequest<T> build() {
        ApiRequest.Builder builder = new ApiRequest.Builder()
                .get("/search/recommendations")
                .type(BrowseExplore.class)
                .addParam("ll", LocationParams.getLlValue(location))
                .addParam("llAcc", LocationParams.getLlAcc(location));
        // A null or empty list sends no includeVenues; otherwise the ids are joined by commas,
        // e.g. [a, b] gives "a,b".
        if (includeVenues != null && !includeVenues.isEmpty()) {
            builder.addParam("includeVenues", TextUtils.join(",", includeVenues));
        }
        if (limit > 0) {
            builder.addParam("limit", String.valueOf(limit));
        }
        builder.addParam("mode", mode);
        return builder.build();
    }
}
