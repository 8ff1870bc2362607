/*
 * Holds a polygon geofence area as an ordered list of corner points and carries it through
 * parcels; its boundaryDataType is always MULTI_POINT.
 */
package com.ixtaren.api.types.geofence.area;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.types.LatLng;

import java.util.List;

/**
 * A geofence area given as the corner points of a polygon, in order, under the JSON key "points".
 */
@SuppressLint("ParcelCreator")
public final class PolygonBoundary extends Boundary {
    public static final Parcelable.Creator<PolygonBoundary> CREATOR = new Parcelable.Creator<PolygonBoundary>() {
        @Override
        public PolygonBoundary createFromParcel(Parcel in) {
            // Rebuilds the list from the typed-list entries that writeToParcel writes, so the two
            // must stay in step; the parcel holds nothing but that list.
            return new PolygonBoundary(in.createTypedArrayList(LatLng.CREATOR));
        }

        @Override
        public PolygonBoundary[] newArray(int size) {
            return new PolygonBoundary[size];
        }
    };
    private final List<LatLng> points;

    public PolygonBoundary(List<LatLng> points) {
        // The caller's list is kept as is, so getPoints hands back that same list instance.
        this.points = points;
    }

    @Override
    public BoundaryDataType boundaryDataType() {
        return BoundaryDataType.MULTI_POINT;
    }

    public final List<LatLng> getPoints() {
        return this.points;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeTypedList(this.points);
    }
}
