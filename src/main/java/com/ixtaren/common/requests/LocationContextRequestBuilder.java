package com.ixtaren.common.requests;

import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.LocationContextResponse;
import com.ixtaren.network.request.ApiRequest2;

/**
 * The location context around a location (its area and at most limit neighbourhoods nearby);
 * answered with a LocationContextResponse.
 */
public class LocationContextRequestBuilder {
    private FoursquareLocation location;
    private int limit;

    public void setLocation(FoursquareLocation location) {
        this.location = location;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public ApiRequest2 build() {
        return new ApiRequest2.RequestBuilder()
                .type(LocationContextResponse.class)
                .get("/search/locationcontext")
                .addLocation(location)
                .addParamIf(limit > 0, "limit", String.valueOf(limit))
                .build();
    }
}
