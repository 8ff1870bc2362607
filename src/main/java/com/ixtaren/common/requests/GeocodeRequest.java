/*
 * Builds a GET request for "/geo/geocode" once, in the constructor, and answers every ApiRequest2
 * getter from that built request. The query, the limit and the location all go into the inner
 * request, so the wrapped request is this object's only state.
 */
package com.ixtaren.common.requests;

import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.FoursquareGeocodeResponse;
import com.ixtaren.network.request.ApiRequest2;
import com.ixtaren.network.request.RequestMethod;
import com.ixtaren.network.request.RequestParam;

import java.lang.reflect.Type;

/**
 * The server's interpretations of a typed place (at most limit of them), near the location;
 * answered with a FoursquareGeocodeResponse.
 */
public class GeocodeRequest extends ApiRequest2 {
    private final ApiRequest2 request;

    public GeocodeRequest(String query, FoursquareLocation location, int limit) {
        // The limit is sent as a decimal string under maxInterpretations, e.g. a limit of 3 gives
        // maxInterpretations=3.
        request = new ApiRequest2.RequestBuilder()
                .type(FoursquareGeocodeResponse.class)
                .get("/geo/geocode")
                .addParam("query", query)
                .addParam("maxInterpretations", String.valueOf(limit))
                .addLocation(location)
                .build();
    }

    @Override
    public String getEndPoint() {
        return request.getEndPoint();
    }

    @Override
    public RequestParam[] getParams() {
        return request.getParams();
    }

    @Override
    public RequestMethod getMethod() {
        return request.getMethod();
    }

    @Override
    public Type getType() {
        return request.getType();
    }
}
