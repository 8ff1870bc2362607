/*
 * Turns explore screen state into GET requests for /search/recommendations and /search/filters.
 * Two package-level helpers write the parameters that both builders share: addLocationParams picks
 * one way of naming the place, and addFilterParams writes the query, intent, open time and grouped
 * refinements. BrowseBuilder reads an ExploreArgs plus optional overrides and paging, and
 * FiltersBuilder reads bounds or place names. Each builder keeps its settings in mutable fields
 * until build is called. Building does not reset them, so a builder can be built again after one
 * setter changes a value.
 */
package com.ixtaren.common.api;

import android.text.TextUtils;

import com.ixtaren.common.global.ExploreLocation;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.BrowseExplore;
import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.BrowseExploreRefinement;
import com.ixtaren.lib.types.BrowseFilters;
import com.ixtaren.lib.types.LatLng;
import com.ixtaren.lib.types.OpenAtFilter;
import com.ixtaren.network.request.ApiRequest;
import com.ixtaren.network.request.LocationParams;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The explore requests: the recommendations for a place and filters, and the filters that can be
 * chosen for a place.
 */
public final class ExploreRequests {

    private ExploreRequests() {
    }

    /**
     * The order results are sorted in, as sent in the "sort" parameter.
     */
    public enum SortOrder {
        RELEVANCE("relevance"),
        DISTANCE("distance"),
        RATING("rating");

        /**
         * The text sent as the sort value; the constant's name is never used in requests.
         */
        private final String param;

        SortOrder(String param) {
            this.param = param;
        }

        public String getParam() {
            return param;
        }
    }

    /**
     * Adds the filter parameters: query, intent, subintent, open time and the refinements grouped
     * by their group type (each written id-position[-source], joined with commas).
     */
    static void addFilterParams(ApiRequest.Builder builder, BrowseExploreFilters filters) {
        // A null filter set adds nothing, so callers may pass args that carry no filters.
        if (filters == null) {
            return;
        }
        // An empty query is skipped as well as a null one.
        if (!TextUtils.isEmpty(filters.getQuery())) {
            builder.addParam("query", filters.getQuery());
        }
        if (filters.getIntent() != null) {
            builder.addParam("intent", filters.getIntent().getId());
        }
        if (filters.getSubintent() != null) {
            builder.addParam("subintent", filters.getSubintent().getId());
        }
        OpenAtFilter openAt = filters.getOpenAt();
        if (openAt != null) {
            // Open now wins over a chosen day and time: when it is set, localDay and localTime are
            // not sent.
            if (openAt.isOpenNow()) {
                builder.addParam("openNow", "1");
            } else {
                builder.addParam("localDay", String.valueOf(openAt.getLocalDay()));
                builder.addParam("localTime", openAt.getLocalTime());
            }
        }
        List<BrowseExploreRefinement> refinements = filters.getRefinements();
        if (refinements != null) {
            // Keeps groups in the order they are first met, so the parameters come out in
            // refinement order.
            Map<String, String> byGroup = new LinkedHashMap<>();
            for (int i = 0; i < refinements.size(); i++) {
                BrowseExploreRefinement r = refinements.get(i);
                String key = r.getGroupType();
                // Refinements without a group type are skipped, but they still use up an index, so
                // each position stays that of the full list.
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                // The position is the index in the whole list. For refinements price id 2 at index
                // 0, one without a group at 1, and price id 3 with source chip at 2, the price
                // parameter becomes "2-0,3-2-chip".
                StringBuilder value = new StringBuilder(r.getId()).append('-').append(i);
                if (!TextUtils.isEmpty(r.getSource())) {
                    value.append('-').append(r.getSource());
                }
                String existing = byGroup.get(key);
                // A later refinement of the same group is comma-joined to the earlier ones rather
                // than replacing them.
                byGroup.put(key, existing == null ? value.toString() : existing + "," + value);
            }
            for (Map.Entry<String, String> entry : byGroup.entrySet()) {
                builder.addParam(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Adds the place of an explore location, in order of precedence: the venue the user is in,
     * the venue searched near, a drawn polygon, a map area (its two corners), the named region or
     * area; the device location is always sent as ll.
     */
    static void addLocationParams(ApiRequest.Builder builder, ExploreLocation location, FoursquareLocation currentLocation) {
        // ll is added before the location check, so the device location is sent even when location
        // is null.
        if (currentLocation != null) {
            builder.addParam("ll", LocationParams.getLlValue(currentLocation));
        }
        if (location == null) {
            return;
        }
        List<LatLng> polygon = location.getPolygon();
        // Only the first matching branch adds a place, so a venue the user is in hides any polygon
        // or area set alongside it.
        if (location.getInVenue() != null) {
            builder.addParam("superVenueId", location.getInVenue().getVenueId());
        } else if (location.getNearVenue() != null) {
            builder.addParam("nearVenueId", location.getNearVenue().getVenueId());
        } else if (polygon != null && !polygon.isEmpty()) {
            // Each point is formatted as one lat,lng value, and the points are joined with
            // semicolons.
            List<String> points = new ArrayList<>();
            for (LatLng point : polygon) {
                points.add(LocationParams.formatLl(point.getLat(), point.getLng()));
            }
            builder.addParam("polygon", TextUtils.join(";", points));
        } else if (location.getNearLocation() != null && location.getSearchLocation() != null) {
            builder.addParam("ne", LocationParams.getLlValue(location.getNearLocation()));
            builder.addParam("sw", LocationParams.getLlValue(location.getSearchLocation()));
        } else if (!TextUtils.isEmpty(location.getRegionName())) {
            builder.addParam("near", location.getRegionName());
        } else if (!TextUtils.isEmpty(location.getAreaName())) {
            builder.addParam("near", location.getAreaName());
        }
    }

    /**
     * Builds the recommendations request of an explore screen.
     */
    public static class BrowseBuilder {
        /**
         * Unset fields stay null or zero, and build handles each of them being unset.
         */
        private ExploreArgs args;
        private BrowseExploreFilters filters;
        private FoursquareLocation currentLocation;
        private SortOrder sortOrder;
        private Map<String, List<String>> extraParams;
        private int limit;
        private int offset;

        public BrowseBuilder setArgs(ExploreArgs args) {
            this.args = args;
            return this;
        }

        public BrowseBuilder setFilters(BrowseExploreFilters filters) {
            this.filters = filters;
            return this;
        }

        public BrowseBuilder setCurrentLocation(FoursquareLocation currentLocation) {
            this.currentLocation = currentLocation;
            return this;
        }

        public BrowseBuilder setSortOrder(SortOrder sortOrder) {
            this.sortOrder = sortOrder;
            return this;
        }

        /**
         * Parameters sent as they are, each one's values joined with commas.
         */
        public BrowseBuilder setExtraParams(Map<String, List<String>> extraParams) {
            this.extraParams = extraParams;
            return this;
        }

        public BrowseBuilder setLimit(int limit) {
            this.limit = limit;
            return this;
        }

        /**
         * Added to the args' own offset: where the page starts, past the pages already loaded.
         */
        public BrowseBuilder setOffset(int offset) {
            this.offset = offset;
            return this;
        }

        public <T> ApiRequest<T> build() {
            ApiRequest.Builder builder = new ApiRequest.Builder()
                    .get("/search/recommendations")
                    .type(BrowseExplore.class);
            // With no args, only the device location, if any, is sent as the place.
            addLocationParams(builder, args == null ? null : args.getLocation(), currentLocation);
            // Filters set on the builder replace the args' own filters entirely rather than being
            // merged with them.
            addFilterParams(builder, filters != null ? filters : args == null ? null : args.getFilters());
            if (args != null) {
                List<String> venueIds = args.getVenueIds();
                if (venueIds != null && !venueIds.isEmpty()) {
                    builder.addParam("includeVenues", TextUtils.join(",", venueIds));
                }
                if (!TextUtils.isEmpty(args.getLastVenueId())) {
                    builder.addParam("lastVenue", args.getLastVenueId());
                }
                // These five args values are handed to addParam as they are, with no empty check.
                builder.addParam("mode", args.getMode());
                builder.addParam("searchTag", args.getSearchTag());
                builder.addParam("adsPassthrough", args.getAdsPassthrough());
                builder.addParam("interpHint", args.getInterpHint());
                builder.addParam("source", args.getSource());
                // The sum decides: an args offset of 0 and a builder offset of 20 send offset=20,
                // while a total of zero sends no offset.
                if (args.getOffset() + offset > 0) {
                    builder.addParam("offset", String.valueOf(args.getOffset() + offset));
                }
            }
            if (sortOrder != null) {
                builder.addParam("sort", sortOrder.getParam());
            }
            // A limit of zero or below, the default, leaves the parameter out.
            if (limit > 0) {
                builder.addParam("limit", String.valueOf(limit));
            }
            if (extraParams != null) {
                for (Map.Entry<String, List<String>> entry : extraParams.entrySet()) {
                    // Entries whose list is null are skipped; a list such as [a, b] is sent as
                    // a,b.
                    if (entry.getValue() != null) {
                        builder.addParam(entry.getKey(), TextUtils.join(",", entry.getValue()));
                    }
                }
            }
            return builder.build();
        }
    }

    /**
     * Builds the request for the filters that can be chosen for a place.
     */
    public static class FiltersBuilder {
        private BrowseExploreFilters filters;
        private SortOrder sortOrder;
        private FoursquareLocation ne;
        private FoursquareLocation sw;
        private String locationQuery;
        private FoursquareLocation currentLocation;
        private String areaName;

        public FiltersBuilder setFilters(BrowseExploreFilters filters) {
            this.filters = filters;
            return this;
        }

        public FiltersBuilder setSortOrder(SortOrder sortOrder) {
            this.sortOrder = sortOrder;
            return this;
        }

        public FiltersBuilder setBounds(FoursquareLocation ne, FoursquareLocation sw) {
            this.ne = ne;
            this.sw = sw;
            return this;
        }

        public FiltersBuilder setLocationQuery(String locationQuery) {
            this.locationQuery = locationQuery;
            return this;
        }

        public FiltersBuilder setCurrentLocation(FoursquareLocation currentLocation) {
            this.currentLocation = currentLocation;
            return this;
        }

        public FiltersBuilder setAreaName(String areaName) {
            this.areaName = areaName;
            return this;
        }

        public <T> ApiRequest<T> build() {
            ApiRequest.Builder builder = new ApiRequest.Builder()
                    .get("/search/filters")
                    .type(BrowseFilters.class);
            // Bounds are used only when both corners are set. Otherwise the location query names
            // the place, and failing that the device location together with the area name.
            if (ne != null && sw != null) {
                builder.addParam("ne", LocationParams.getLlValue(ne));
                builder.addParam("sw", LocationParams.getLlValue(sw));
            } else if (!TextUtils.isEmpty(locationQuery)) {
                builder.addParam("near", locationQuery);
            } else {
                if (currentLocation != null) {
                    builder.addParam("ll", LocationParams.getLlValue(currentLocation));
                }
                // areaName is handed to addParam whatever its value, null included.
                builder.addParam("near", areaName);
            }
            // Filter parameters come after the place ones. Unlike BrowseBuilder there is no args
            // fallback, so only the filters set here are sent.
            addFilterParams(builder, filters);
            if (sortOrder != null) {
                builder.addParam("sort", sortOrder.getParam());
            }
            return builder.build();
        }
    }
}
