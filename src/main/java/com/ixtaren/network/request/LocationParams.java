package com.ixtaren.network.request;

import com.ixtaren.lib.FoursquareLocation;

import java.util.concurrent.TimeUnit;

/**
 * Formats a location into the values of the ll, llAcc, alt and timestamp request params. Every
 * method returns null for a null location (or a missing value), so the param is not sent.
 */
public class LocationParams {

    protected LocationParams() {
    }

    /**
     * "lat,lng", e.g. "40.7,-74.0".
     */
    public static String getLlValue(FoursquareLocation location) {
        if (location == null) {
            return null;
        }
        return formatLl(location.getLatitude(), location.getLongitude());
    }

    public static String formatLl(double lat, double lng) {
        return lat + "," + lng;
    }

    /**
     * Accuracy in meters, when the location has one.
     */
    public static String getLlAcc(FoursquareLocation location) {
        if (location == null || !location.hasAccuracy()) {
            return null;
        }
        return String.valueOf(location.getAccuracy());
    }

    /**
     * Altitude in meters, when the location has one.
     */
    public static String getAlt(FoursquareLocation location) {
        if (location == null || !location.hasAltitude()) {
            return null;
        }
        return String.valueOf(location.getAltitude());
    }

    /**
     * Time of the fix in seconds since the epoch.
     */
    public static String getTimestamp(FoursquareLocation location) {
        if (location == null) {
            return null;
        }
        return String.valueOf(TimeUnit.MILLISECONDS.toSeconds(location.getTime()));
    }

    public static String ll(FoursquareLocation location) {
        return getLlValue(location);
    }

    public static String llAcc(FoursquareLocation location) {
        return getLlAcc(location);
    }

    public static String alt(FoursquareLocation location) {
        return getAlt(location);
    }
}
