/*
 * Holds one circular geofence (a centre latitude and longitude, a radius and a threshold), read by
 * Gson from the JSON keys lat, lng, radius and threshold and passed between Android components as
 * a Parcelable. The values are fixed at construction. The Parcel constructor and writeToParcel
 * must keep the same four-double order.
 */
package com.ixtaren.api.types;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.RestrictTo;

import com.google.gson.annotations.SerializedName;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class GeofenceArea implements Parcelable {

    /**
     * Rebuilds instances through the Parcel constructor, as the Parcelable contract requires.
     */
    public static final Creator<GeofenceArea> CREATOR = new Creator<GeofenceArea>() {
        @Override
        public GeofenceArea createFromParcel(Parcel in) {
            return new GeofenceArea(in);
        }

        @Override
        public GeofenceArea[] newArray(int size) {
            return new GeofenceArea[size];
        }
    };

    @SerializedName("lat")
    private double lat;

    @SerializedName("lng")
    private double lng;

    @SerializedName("radius")
    private double radius;

    @SerializedName("threshold")
    private double threshold;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public double getRadius() {
        return radius;
    }

    public double getThreshold() {
        return threshold;
    }

    public GeofenceArea(double lat, double lng, double radius, double threshold) {
        this.lat = lat;
        this.lng = lng;
        this.radius = radius;
        this.threshold = threshold;
    }

    /**
     * Reads the doubles in exactly the order writeToParcel writes them. Swapping two lines would
     * silently swap values, such as radius and threshold.
     */
    protected GeofenceArea(Parcel in) {
        lat = in.readDouble();
        lng = in.readDouble();
        radius = in.readDouble();
        threshold = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeDouble(radius);
        dest.writeDouble(threshold);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
