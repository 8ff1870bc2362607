/*
 * Collects filters, sort order and place hints, and settles at build time which single place the
 * filters request is scoped to. Filters, sort order and current location are passed to the wrapped
 * FiltersBuilder at once, while the place fields wait for build so their precedence can be
 * applied.
 */
package com.ixtaren.common.explore;

import com.ixtaren.common.api.ExploreRequests;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.network.request.ApiRequest;

/**
 * Builds the request for the filters (suggestions) that can be chosen for the browse results'
 * place, through ExploreRequests.FiltersBuilder: the area's two corners, else a location id or
 * region by name, else the current location.
 */
public class SuggestionsRequestBuilder {

    private final ExploreRequests.FiltersBuilder builder = new ExploreRequests.FiltersBuilder();
    private FoursquareLocation ne;
    private FoursquareLocation sw;
    private String region;
    private String locationId;

    public SuggestionsRequestBuilder setFilters(BrowseExploreFilters filters) {
        builder.setFilters(filters);
        return this;
    }

    public SuggestionsRequestBuilder setSortOrder(ExploreRequests.SortOrder sortOrder) {
        builder.setSortOrder(sortOrder);
        return this;
    }

    /**
     * The current location is always forwarded, even when bounds or a location query are set as
     * well.
     */
    public SuggestionsRequestBuilder setLocation(FoursquareLocation location) {
        builder.setCurrentLocation(location);
        return this;
    }

    public SuggestionsRequestBuilder setLocations(FoursquareLocation ne, FoursquareLocation sw) {
        this.ne = ne;
        this.sw = sw;
        return this;
    }

    public SuggestionsRequestBuilder setLocationId(String locationId) {
        this.locationId = locationId;
        return this;
    }

    public SuggestionsRequestBuilder setRegion(String region) {
        this.region = region;
        return this;
    }

    public <T> ApiRequest<T> build() {
        // Bounds are used only when both corners are set. With ne set, sw null and a location id
        // present, the id is sent as the location query instead.
        if (ne != null && sw != null) {
            builder.setBounds(ne, sw);
        } else if (locationId != null) {
            builder.setLocationQuery(locationId);
        } else if (region != null) {
            builder.setLocationQuery(region);
        }
        // With no corners, id or region set, no place is added here, and the request relies on
        // whatever location setLocation gave, if any.
        return builder.build();
    }
}
