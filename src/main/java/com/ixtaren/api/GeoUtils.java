package com.ixtaren.api;

import android.location.Location;

/**
 * Distances between coordinates.
 */
public final class GeoUtils {

    private GeoUtils() {
    }

    /**
     * Distance in meters between two points given in degrees.
     */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        float[] results = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, results);
        return results[0];
    }
}
