package com.ixtaren.common.util;

import com.google.android.gms.maps.model.LatLng;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.Venue;

/**
 * Converts between the app's location types and the map's LatLng. A null input gives null.
 */
public final class LatLngConverter {

    /** Size of the world in dp at zoom level 0 on the map's tiles. */
    private static final double WORLD_DP = 256.0;

    private LatLngConverter() {
    }

    public static LatLng toLatLng(FoursquareLocation location) {
        return location == null ? null : new LatLng(location.getLatitude(), location.getLongitude());
    }

    public static LatLng toLatLng(Venue.Location location) {
        return location == null ? null : new LatLng(location.getLat(), location.getLng());
    }

    public static FoursquareLocation toLocation(LatLng latLng) {
        return latLng == null ? null : new FoursquareLocation(latLng.latitude, latLng.longitude);
    }

    /**
     * The place to centre the map on at the given zoom so that the location shows offsetY dp below
     * and offsetX dp right of the map's centre. For example, at zoom 15 one dp spans
     * 360 / (256 * 2^15) degrees of longitude.
     */
    public static Venue.Location offsetLocation(Venue.Location location, int offsetY, int offsetX, float zoom) {
        if (location == null) {
            return null;
        }
        double degreesPerDp = 360.0 / (WORLD_DP * Math.pow(2, zoom));
        double lat = location.getLat();
        double lng = location.getLng() - offsetX * degreesPerDp;
        // Degrees of latitude per dp shrink with the cosine of the latitude on the map's projection.
        lat += offsetY * degreesPerDp * Math.cos(Math.toRadians(lat));
        return new Venue.Location(lat, lng);
    }
}
