package com.ixtaren.network.util;

import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.network.request.LocationParams;

/**
 * Location values in the forms map and search requests send.
 */
public final class StaticMapUrls {

    private StaticMapUrls() {
    }

    /**
     * "lat,lng" of the location; null for a null location, so the param is not sent.
     */
    public static String toLatLng(FoursquareLocation location) {
        return LocationParams.getLlValue(location);
    }
}
