/*
 * Fills a single ExploreArgs through chained setters, each of which writes one field and returns
 * the builder, and then hands that same object out from build().
 */
package com.teltania.foursquared.wearable.api;

import com.ixtaren.lib.types.BrowseExploreFilters;
import com.teltania.foursquared.wearable.util.ExploreLocation;

import java.util.List;

public class ExploreArgsBuilder {
    private ExploreArgs args;

    public ExploreArgsBuilder() {
        args = new ExploreArgs();
    }

    public ExploreArgsBuilder setLocation(ExploreLocation location) {
        args.location = location;
        return this;
    }

    public ExploreArgsBuilder setFilters(BrowseExploreFilters filters) {
        args.filters = filters;
        return this;
    }

    public ExploreArgsBuilder setType(ExploreType type) {
        args.type = type;
        return this;
    }

    /**
     * The list is stored by reference: ExploreRequest.applyArgs copies it into the request and
     * then clears it, so the caller's list ends up empty.
     */
    public ExploreArgsBuilder setIncludeVenueIds(List<String> includeVenueIds) {
        args.includeVenueIds = includeVenueIds;
        return this;
    }

    public ExploreArgsBuilder setLastVenueId(String lastVenueId) {
        args.lastVenueId = lastVenueId;
        return this;
    }

    public ExploreArgsBuilder setMode(String mode) {
        args.mode = mode;
        return this;
    }

    /**
     * A limit of zero or less makes ExploreRequest.applyArgs send 30 instead.
     */
    public ExploreArgsBuilder setLimit(int limit) {
        args.limit = limit;
        return this;
    }

    public ExploreArgsBuilder setAdsPassthrough(String adsPassthrough) {
        args.adsPassthrough = adsPassthrough;
        return this;
    }

    public ExploreArgsBuilder setSource(String source) {
        args.source = source;
        return this;
    }

    /**
     * Returns the builder's own instance rather than a copy, so setters called after build() still
     * change it.
     */
    public ExploreArgs build() {
        return args;
    }
}
