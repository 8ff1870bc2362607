/*
 * Describes a circular geofence area as a center point and a radius, and lets it cross process
 * boundaries as a Parcelable; writeToParcel writes the center and then the radius, and CREATOR
 * reads them back in that same order.
 */
package com.ixtaren.api.types.geofence.area;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.types.LatLng;

@SuppressLint("ParcelCreator")
public final class CircularBoundary extends Boundary {
    public static final Parcelable.Creator<CircularBoundary> CREATOR = new Parcelable.Creator<CircularBoundary>() {
        @Override
        public CircularBoundary createFromParcel(Parcel in) {
            // Reads the center first and the radius second, matching writeToParcel; changing the
            // order on only one side misaligns every field read after it.
            return new CircularBoundary(LatLng.CREATOR.createFromParcel(in), in.readDouble());
        }

        @Override
        public CircularBoundary[] newArray(int size) {
            return new CircularBoundary[size];
        }
    };
    private final LatLng center;
    private final double radius;

    public CircularBoundary(LatLng center, double radius) {
        this.center = center;
        this.radius = radius;
    }

    @Override
    public BoundaryDataType boundaryDataType() {
        return BoundaryDataType.SINGLE_POINT;
    }

    public final LatLng getCenter() {
        return this.center;
    }

    public final double getRadius() {
        return this.radius;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        this.center.writeToParcel(out, flags);
        out.writeDouble(this.radius);
    }
}
