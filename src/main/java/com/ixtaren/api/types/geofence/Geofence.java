package com.ixtaren.api.types.geofence;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.ixtaren.api.types.geofence.area.Boundary;
import com.ixtaren.api.types.geofence.area.GeofenceBoundaryDeserializer;
import com.ixtaren.lib.types.Venue;

/**
 * A geofence the server matched or sent for monitoring. A VENUE geofence carries the venue it
 * stands for; LATLNG and POLYGON geofences have a circular or polygon boundary.
 */
public final class Geofence implements Parcelable {

    public static final Creator<Geofence> CREATOR = new Creator<Geofence>() {
        @Override
        public Geofence createFromParcel(Parcel in) {
            return new Geofence(in);
        }

        @Override
        public Geofence[] newArray(int size) {
            return new Geofence[size];
        }
    };

    @SerializedName("type")
    private GeofenceType type;

    @SerializedName("venue")
    private Venue venue;

    /**
     * Abstract, so Gson needs the deserializer to choose CircularBoundary or PolygonBoundary.
     */
    @SerializedName("boundary")
    @JsonAdapter(GeofenceBoundaryDeserializer.class)
    private Boundary boundary;

    public Geofence(GeofenceType type, Venue venue, Boundary boundary) {
        this.type = type;
        this.venue = venue;
        this.boundary = boundary;
    }

    /**
     * Reads in the order writeToParcel writes: the type's name (or null), the venue, the boundary.
     */
    protected Geofence(Parcel in) {
        String typeName = in.readString();
        type = typeName == null ? null : GeofenceType.valueOf(typeName);
        venue = in.readParcelable(Venue.class.getClassLoader());
        boundary = in.readParcelable(Boundary.class.getClassLoader());
    }

    public GeofenceType getType() {
        return type;
    }

    public Venue getVenue() {
        return venue;
    }

    public Boundary getBoundary() {
        return boundary;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type == null ? null : type.name());
        dest.writeParcelable(venue, flags);
        dest.writeParcelable(boundary, flags);
    }
}
