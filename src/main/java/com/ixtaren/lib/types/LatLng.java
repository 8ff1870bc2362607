/*
 * Stores a latitude, a longitude and an optional label and round-trips them through an Android
 * Parcel as two doubles followed by a string.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A point as the API sends it: {"lat": .., "lng": .., "label": ..}; the label names the point
 * (e.g. "display" or "entrance") where a venue has several.
 */
public class LatLng implements FoursquareType, Parcelable {
    /**
     * Primitive doubles default to 0.0 with the no-argument constructor, so an unset point reads
     * as 0, 0 rather than as absent.
     */
    private double lat;
    private double lng;
    private String label;

    public LatLng() {
    }

    /**
     * Leaves label null; it is still written to and read from the Parcel, and comes back null.
     */
    public LatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    protected LatLng(Parcel in) {
        // Reads lat, lng, label in write order; lat and lng are both doubles, so swapping them
        // would pass without error.
        lat = in.readDouble();
        lng = in.readDouble();
        label = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeString(label);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<LatLng> CREATOR = new Parcelable.Creator<LatLng>() {
        @Override
        public LatLng createFromParcel(Parcel in) {
            return new LatLng(in);
        }

        @Override
        public LatLng[] newArray(int size) {
            return new LatLng[size];
        }
    };

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}
