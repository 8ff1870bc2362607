package com.ixtaren.network.util;

import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.network.request.LocationParams;

import java.util.Locale;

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

    /**
     * A static map image of width x height pixels centred on lat,lng at the given zoom, with a
     * marker on that point.
     */
    public static String buildUrl(double lat, double lng, int width, int height, int zoom) {
        String center = String.format(Locale.US, "%.6f,%.6f", lat, lng);
        return "https://maps.googleapis.com/maps/api/staticmap?center=" + center + "&zoom=" + zoom
                + "&size=" + width + "x" + height + "&markers=" + center;
    }
}
