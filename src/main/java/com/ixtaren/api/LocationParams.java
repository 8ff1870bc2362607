package com.ixtaren.api;

import com.ixtaren.lib.types.Venue;

/**
 * The location param formats of com.ixtaren.network.request.LocationParams, plus the venue and
 * object-type forms the API request builders of this package use.
 */
public final class LocationParams extends com.ixtaren.network.request.LocationParams {

    private LocationParams() {
    }

    /**
     * "lat,lng" of a venue's location; null when there is none.
     */
    public static String getVenueLlValue(Venue.Location location) {
        if (location == null) {
            return null;
        }
        return formatLl(location.getLat(), location.getLng());
    }

    /**
     * The path segment of an object type: "tip" gives "tips", "venue" gives "venues".
     */
    public static String getPathSegment(String type) {
        if (type == null) {
            return null;
        }
        return type.endsWith("s") ? type : type + "s";
    }
}
