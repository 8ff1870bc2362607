package com.ixtaren.lib;

import java.io.Serializable;

/**
 * A point on the map by latitude and longitude, as a search area's corners are kept.
 */
public class GeoPoint implements Serializable {

    private final double lat;
    private final double lng;

    public GeoPoint(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public FoursquareLocation toLocation() {
        return new FoursquareLocation(lat, lng);
    }
}
