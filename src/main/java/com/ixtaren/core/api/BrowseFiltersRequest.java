/*
 * Builds the filter request by letting the shared explore filters builder work out its parameters,
 * then copying them into this request's own parameter map so they get Request's null handling and
 * equality. The current location falls back to the device location when none is given. A map area
 * needs both corners and wins over the named place, and nearGeoId is added last.
 */
package com.ixtaren.core.api;

import android.text.TextUtils;

import com.ixtaren.common.api.ExploreRequests;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.BrowseFilters;
import com.ixtaren.network.request.ApiRequest2;
import com.ixtaren.network.request.RequestParam;

/**
 * The request for the filters a browse screen offers for its place and filters: a map area when
 * both corners are known, else the named place, else the location.
 */
public class BrowseFiltersRequest extends Request {

    public BrowseFiltersRequest(BrowseExploreFilters filters, ExploreRequests.SortOrder sortOrder, String near,
                                String nearGeoId, FoursquareLocation location, FoursquareLocation deviceLocation,
                                FoursquareLocation boundsFirst, FoursquareLocation boundsSecond) {
        super("/search/filters", BrowseFilters.class);
        ExploreRequests.FiltersBuilder builder = new ExploreRequests.FiltersBuilder()
                .setFilters(filters)
                .setSortOrder(sortOrder)
                .setCurrentLocation(location != null ? location : deviceLocation);
        // With only one corner set, the area is dropped and the named place is used instead, if it
        // is non-empty.
        if (boundsFirst != null && boundsSecond != null) {
            builder.setBounds(boundsFirst, boundsSecond);
        } else if (!TextUtils.isEmpty(near)) {
            builder.setLocationQuery(near);
        }
        ApiRequest2 request = builder.build();
        // Copying through putParam leaves out any parameter whose value is null. A name that
        // repeats overwrites its earlier value.
        for (RequestParam param : request.getParams()) {
            putParam(param.getName(), param.getValue());
        }
        // Set after the copy, so it replaces any nearGeoId the builder produced, and a null id
        // removes it.
        putParam("nearGeoId", nearGeoId);
    }
}
