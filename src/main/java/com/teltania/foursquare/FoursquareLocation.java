package com.teltania.foursquare;

import android.location.Location;

/**
 * A position to send with API requests: latitude and longitude, and when known the accuracy in
 * meters, the altitude, and the nearby wifi networks as the "wifis" parameter expects them.
 */
public class FoursquareLocation {

    private final double mLat;
    private final double mLng;
    private float mAccuracy;
    private boolean mHasAccuracy;
    private double mAltitude;
    private boolean mHasAltitude;
    private String mWifis;

    public FoursquareLocation(double lat, double lng) {
        mLat = lat;
        mLng = lng;
    }

    /**
     * Takes position, accuracy and altitude from a platform location fix.
     */
    public FoursquareLocation(Location location) {
        this(location.getLatitude(), location.getLongitude());
        mHasAccuracy = location.hasAccuracy();
        mAccuracy = location.getAccuracy();
        mHasAltitude = location.hasAltitude();
        mAltitude = location.getAltitude();
    }

    public double getLat() {
        return mLat;
    }

    public double getLng() {
        return mLng;
    }

    public float getAccuracy() {
        return mAccuracy;
    }

    public boolean getHasAccuarcy() {
        return mHasAccuracy;
    }

    public double getAltitude() {
        return mAltitude;
    }

    public boolean getHasAltitude() {
        return mHasAltitude;
    }

    public String getWifis() {
        return mWifis;
    }

    public void setWifis(String wifis) {
        mWifis = wifis;
    }
}
