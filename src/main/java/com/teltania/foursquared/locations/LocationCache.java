package com.teltania.foursquared.locations;

import com.ixtaren.lib.types.GeocoderLocation;

import java.util.List;

/**
 * The neighbourhoods the server last named around the search location, kept for the session.
 */
public final class LocationCache {
    private static final LocationCache INSTANCE = new LocationCache();

    private List<GeocoderLocation> nearbyLocations;

    public static LocationCache getInstance() {
        return INSTANCE;
    }

    public List<GeocoderLocation> getNearbyLocations() {
        return nearbyLocations;
    }

    public void setNearbyLocations(List<GeocoderLocation> nearbyLocations) {
        this.nearbyLocations = nearbyLocations;
    }
}
