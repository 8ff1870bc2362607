/*
 * Describes a GET request as data. The constructor stores the arguments, and the overridden
 * getters supply the end point, the parameters and the answer type RecentVenues when asked.
 */
package com.ixtaren.common.api;

import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.RecentVenues;
import com.ixtaren.network.request.ApiRequest2;
import com.ixtaren.network.request.LocationParams;
import com.ixtaren.network.request.RequestMethod;
import com.ixtaren.network.request.RequestParam;

import java.lang.reflect.Type;

/**
 * The user's recent venues (/venues/recent), at most limit of them, around the location. geoId
 * and sessionId, when given, name the area and the location session the request is made in.
 */
public class RecentVenuesRequest extends ApiRequest2 {

    private final int limit;
    private final String geoId;
    private final boolean includePCheckins;
    private final FoursquareLocation location;
    private final String sessionId;
    private final boolean ignoreDuplicates;

    /**
     * No argument is checked here; location is read only when getParams runs.
     */
    public RecentVenuesRequest(int limit, String geoId, boolean includePCheckins, FoursquareLocation location,
                               String sessionId, boolean ignoreDuplicates) {
        this.limit = limit;
        this.geoId = geoId;
        this.includePCheckins = includePCheckins;
        this.location = location;
        this.sessionId = sessionId;
        this.ignoreDuplicates = ignoreDuplicates;
    }

    @Override
    public String getEndPoint() {
        return "/venues/recent";
    }

    @Override
    public RequestParam[] getParams() {
        // Always seven parameters. ll and llAcc both come from the one location, and limit and the
        // two booleans become text through String.valueOf, so a limit of 10 is sent as "10". geoId
        // and sessionId are placed as given, null included.
        return new RequestParam[]{new RequestParam("ll", LocationParams.getLlValue(location)),
                new RequestParam("llAcc", LocationParams.getLlAcc(location)),
                new RequestParam("limit", String.valueOf(limit)),
                new RequestParam("geoId", geoId),
                new RequestParam("sessionId", sessionId),
                new RequestParam("includePCheckins", String.valueOf(includePCheckins)),
                new RequestParam("ignoreDuplicates", String.valueOf(ignoreDuplicates))};
    }

    @Override
    public RequestMethod getMethod() {
        // The method is stated explicitly as GET rather than left to the parent class.
        return RequestMethod.GET;
    }

    @Override
    public Type getType() {
        return RecentVenues.class;
    }
}
