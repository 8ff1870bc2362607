/*
 * Parcelable holder for a visit count and a summary string. The Parcel constructor reads visits
 * first and then summary, the same order writeToParcel writes them.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

/**
 * This class represents a foursquare 'Achievement'
 */
public class Achievement implements Parcelable, FoursquareType {

    private int visits;
    private String summary;

    public Achievement() {
    }

    public int getVisits() {
        return visits;
    }

    public String getSummary() {
        return summary;
    }

    protected Achievement(Parcel in) {
        visits = in.readInt();
        // Reading summary through ParcelUtils must stay paired with ParcelUtils.writeString in
        // writeToParcel, or the string encodings would not match.
        summary = ParcelUtils.readString(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(visits);
        ParcelUtils.writeString(dest, summary);
    }

    /**
     * Parcelable.Creator rebuilds instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<Achievement> CREATOR
            = new Parcelable.Creator<Achievement>() {

        @Override
        public Achievement createFromParcel(Parcel source) {
            return new Achievement(source);
        }

        @Override
        public Achievement[] newArray(int size) {
            return new Achievement[size];
        }

    };
}
