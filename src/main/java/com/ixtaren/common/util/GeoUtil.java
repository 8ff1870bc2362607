package com.ixtaren.common.util;

import android.content.Context;

import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.location.LocationProvider;

/**
 * The device's last known position, for requests that send it as plain coordinates.
 */
public final class GeoUtil {

    private GeoUtil() {
    }

    /**
     * Latitude of the last known location, or null when no location is known yet.
     */
    public static Double getLatitude(Context context) {
        FoursquareLocation location = LocationProvider.getLastLocation();
        return location != null ? location.getLatitude() : null;
    }

    /**
     * Longitude of the last known location, or null when no location is known yet.
     */
    public static Double getLongitude(Context context) {
        FoursquareLocation location = LocationProvider.getLastLocation();
        return location != null ? location.getLongitude() : null;
    }
}
