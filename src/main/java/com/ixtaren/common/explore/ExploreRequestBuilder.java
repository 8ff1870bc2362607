package com.ixtaren.common.explore;

import android.text.TextUtils;

import com.ixtaren.common.api.ExploreArgs;
import com.ixtaren.common.api.ExploreRequests;
import com.ixtaren.common.global.ExploreLocation;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.BrowseSuggestionsLocations;
import com.ixtaren.lib.types.LatLng;
import com.ixtaren.network.request.ApiRequest;
import com.ixtaren.network.request.LocationParams;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds one page of the browse results' recommendations request. The place, filters, sort and
 * page go through ExploreRequests.BrowseBuilder; the rest is sent as extra parameters.
 */
public class ExploreRequestBuilder {

    private BrowseExploreFilters filters;
    private int maxResults;
    private FoursquareLocation deviceLocation;
    private String searchQuery;
    private boolean flag;
    private ExploreRequests.SortOrder sortOrder;
    private List<String> refinementIds;
    private Map<String, ArrayList<String>> personalizations;
    private String query;
    private int limit;
    private int offset;
    private BrowseSuggestionsLocations.GeoCircle geoCircle;
    private FoursquareLocation location;
    private FoursquareLocation ne;
    private FoursquareLocation sw;
    private String region;
    private String locationId;

    public ExploreRequestBuilder setFilters(BrowseExploreFilters filters) {
        this.filters = filters;
        return this;
    }

    public ExploreRequestBuilder setMaxResults(int maxResults) {
        this.maxResults = maxResults;
        return this;
    }

    public ExploreRequestBuilder setDeviceLocation(FoursquareLocation deviceLocation) {
        this.deviceLocation = deviceLocation;
        return this;
    }

    public ExploreRequestBuilder setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
        return this;
    }

    public ExploreRequestBuilder setFlag(boolean flag) {
        this.flag = flag;
        return this;
    }

    public ExploreRequestBuilder setSortOrder(ExploreRequests.SortOrder sortOrder) {
        this.sortOrder = sortOrder;
        return this;
    }

    public ExploreRequestBuilder setRefinementIds(List<String> refinementIds) {
        this.refinementIds = refinementIds;
        return this;
    }

    public ExploreRequestBuilder setPersonalizations(Map<String, ArrayList<String>> personalizations) {
        this.personalizations = personalizations;
        return this;
    }

    public ExploreRequestBuilder setQuery(String query) {
        this.query = query;
        return this;
    }

    public ExploreRequestBuilder setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public ExploreRequestBuilder setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public ExploreRequestBuilder setGeoCircle(BrowseSuggestionsLocations.GeoCircle geoCircle) {
        this.geoCircle = geoCircle;
        return this;
    }

    /**
     * The place searched around (sent as ll).
     */
    public ExploreRequestBuilder setLocation(FoursquareLocation location) {
        this.location = location;
        return this;
    }

    /**
     * The two corners of the area searched; both are needed.
     */
    public ExploreRequestBuilder setLocations(FoursquareLocation ne, FoursquareLocation sw) {
        this.ne = ne;
        this.sw = sw;
        return this;
    }

    public ExploreRequestBuilder setRegion(String region) {
        this.region = region;
        return this;
    }

    public ExploreRequestBuilder setLocationId(String locationId) {
        this.locationId = locationId;
        return this;
    }

    public <T> ApiRequest<T> build() {
        ExploreLocation.ExploreLocationBuilder place = new ExploreLocation.ExploreLocationBuilder();
        if (ne != null && sw != null) {
            place.setNearLocation(ne).setSearchLocation(sw);
        } else if (!TextUtils.isEmpty(region)) {
            place.setRegionName(region);
        }
        ExploreLocation exploreLocation = new ExploreLocation();
        exploreLocation.setFromBuilder(place);
        ExploreArgs args = new ExploreArgs.ExploreArgsBuilder()
                .setLocation(exploreLocation)
                .setOffset(offset)
                .build();

        Map<String, List<String>> extra = new LinkedHashMap<>();
        if (personalizations != null) {
            extra.putAll(personalizations);
        }
        // The query typed in the search box goes first; the filters' own query is sent by the
        // base builder only when neither is set.
        String q = !TextUtils.isEmpty(searchQuery) ? searchQuery : query;
        if (!TextUtils.isEmpty(q) && (filters == null || TextUtils.isEmpty(filters.getQuery()))) {
            extra.put("query", single(q));
        }
        if (refinementIds != null && !refinementIds.isEmpty()) {
            extra.put("refinements", new ArrayList<>(refinementIds));
        }
        if (geoCircle != null) {
            LatLng center = geoCircle.getCenter();
            if (center != null) {
                extra.put("circleCenter", single(LocationParams.formatLl(center.getLat(), center.getLng())));
            }
            extra.put("radius", single(String.valueOf(geoCircle.getRadius())));
        }
        if (!TextUtils.isEmpty(locationId)) {
            extra.put("geoId", single(locationId));
        }
        if (maxResults > 0) {
            extra.put("maxResults", single(String.valueOf(maxResults)));
        }
        if (flag) {
            extra.put("flag", single("1"));
        }
        // ll is the place searched around, else the device's location.
        return new ExploreRequests.BrowseBuilder()
                .setArgs(args)
                .setFilters(filters)
                .setCurrentLocation(location != null ? location : deviceLocation)
                .setSortOrder(sortOrder)
                .setExtraParams(extra)
                .setLimit(limit)
                .build();
    }

    private static List<String> single(String value) {
        List<String> list = new ArrayList<>();
        list.add(value);
        return list;
    }
}
