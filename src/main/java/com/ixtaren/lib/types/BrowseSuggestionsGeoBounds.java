/*
 * Holds a bounding box and a geo id for browse suggestions and copies both through a Parcel. The
 * box is written first and then geoId, and they are read back in that same order.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class BrowseSuggestionsGeoBounds implements Parcelable, FoursquareType {

    private GeocoderLocation.Bounds box;

    private String geoId;

    /**
     * This is the only constructor declared here, so instances in this code come from a Parcel. It
     * reads box and then geoId, matching writeToParcel.
     */
    protected BrowseSuggestionsGeoBounds(Parcel in) {
        box = in.readParcelable(GeocoderLocation.Bounds.class.getClassLoader());
        geoId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(box, flags);
        dest.writeString(geoId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public GeocoderLocation.Bounds getBox() {
        return box;
    }

    public void setBox(GeocoderLocation.Bounds box) {
        this.box = box;
    }

    /**
     * Rebuilds an instance through the Parcel constructor. newArray returns an array whose slots
     * are all null.
     */
    public static final Parcelable.Creator<BrowseSuggestionsGeoBounds> CREATOR = new Parcelable.Creator<BrowseSuggestionsGeoBounds>() {
        @Override
        public BrowseSuggestionsGeoBounds createFromParcel(Parcel in) {
            return new BrowseSuggestionsGeoBounds(in);
        }

        @Override
        public BrowseSuggestionsGeoBounds[] newArray(int size) {
            return new BrowseSuggestionsGeoBounds[size];
        }
    };
}
