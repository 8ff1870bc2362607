/*
 * Describes an area by its north-east and south-west corners plus an optional geo id, and moves
 * them through a Parcel. geoId has no setter, so only a Parcel read sets it. Parcel order is
 * geoId, ne, then sw, and they are read back in that order.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class GeoBounds implements Parcelable, FoursquareType {

    private String geoId;
    private LatLng ne;
    private LatLng sw;

    /**
     * Builds both corners and leaves geoId null. Example: GeoBounds(41.0, 2.3, 40.9, 2.1) gives ne
     * (41.0, 2.3) and sw (40.9, 2.1), with the arguments stored as given.
     */
    public GeoBounds(double neLat, double neLng, double swLat, double swLng) {
        this.ne = new LatLng(neLat, neLng);
        this.sw = new LatLng(swLat, swLng);
    }

    public String getGeoId() { return geoId; }
    public LatLng getNe() { return ne; }
    public LatLng getSw() { return sw; }

    public void setNe(LatLng ne) { this.ne = ne; }
    public void setSw(LatLng sw) { this.sw = sw; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.geoId);
        dest.writeParcelable(this.ne, flags);
        dest.writeParcelable(this.sw, flags);
    }

    public GeoBounds() {
    }

    protected GeoBounds(Parcel in) {
        this.geoId = in.readString();
        this.ne = in.readParcelable(LatLng.class.getClassLoader());
        this.sw = in.readParcelable(LatLng.class.getClassLoader());
    }

    public static final Parcelable.Creator<GeoBounds> CREATOR = new Parcelable.Creator<GeoBounds>() {
        public GeoBounds createFromParcel(Parcel source) {
            return new GeoBounds(source);
        }

        public GeoBounds[] newArray(int size) {
            return new GeoBounds[size];
        }
    };
}
