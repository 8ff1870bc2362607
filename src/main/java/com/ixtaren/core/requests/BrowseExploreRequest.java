package com.ixtaren.core.requests;

import com.ixtaren.common.api.ExploreRequests;
import com.ixtaren.core.api.Request;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.BrowseExploreFilters;

import java.util.ArrayList;
import java.util.Map;

/**
 * The explore request of one page of a browse suggestions section: the browse screens' request
 * (filters, sort, named place or map area) plus the section asked for, the page offset and the
 * device. A geo-bounded search names no place, so the request carries the section's bounds alone.
 */
public class BrowseExploreRequest extends Request {

    public BrowseExploreRequest(BrowseExploreFilters filters, ExploreRequests.SortOrder sortOrder, String near,
                                String nearGeoId, int snippetLimit, FoursquareLocation location, String uniqueDevice,
                                FoursquareLocation ne, FoursquareLocation sw, boolean fetchFromCache, int offset,
                                String sectionId, boolean geoBounded, Map<String, ArrayList<String>> extraParams) {
        super(filters, sortOrder, geoBounded ? null : near, nearGeoId, snippetLimit, location, null, ne, sw,
                fetchFromCache, 0, null, false, extraParams);
        setOffset(offset);
        putParam("sectionId", sectionId);
        putParam("uniqueDevice", uniqueDevice);
    }

    public void setQuery(String query) {
        putParam("query", query);
    }
}
