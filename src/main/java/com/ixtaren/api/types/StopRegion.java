package com.ixtaren.api.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The circle the server asks the SDK to watch until the next ping: leaving it means the device
 * has moved on from where it stopped. Sent inside NextPing.
 */
public final class StopRegion implements Parcelable {

    public static final Creator<StopRegion> CREATOR = new Creator<StopRegion>() {
        @Override
        public StopRegion createFromParcel(Parcel in) {
            return new StopRegion(in);
        }

        @Override
        public StopRegion[] newArray(int size) {
            return new StopRegion[size];
        }
    };

    @SerializedName("lat")
    private double lat;

    @SerializedName("lng")
    private double lng;

    @SerializedName("radius")
    private double radius;

    public StopRegion(double lat, double lng, double radius) {
        this.lat = lat;
        this.lng = lng;
        this.radius = radius;
    }

    /**
     * Reads lat, lng and radius, the order writeToParcel writes them.
     */
    protected StopRegion(Parcel in) {
        lat = in.readDouble();
        lng = in.readDouble();
        radius = in.readDouble();
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public double getRadius() {
        return radius;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeDouble(radius);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
