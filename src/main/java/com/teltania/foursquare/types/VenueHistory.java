/*
 * Holds one entry of a user's venue history (the venue, a visit count and a last-visit time) as a
 * bean with getters and setters that can also travel in a Parcel. The CREATOR rebuilds an instance
 * through the private Parcel constructor, which must read the fields in the same order
 * writeToParcel writes them: count, then time, then venue.
 */
package com.teltania.foursquare.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltania.foursquare.util.ParcelUtils;

/**
 * A venue the user has been to, how often, and when last.
 */
public class VenueHistory implements FoursquareType, Parcelable {

    /**
     * Android finds this field by name when it rebuilds instances from a Parcel. createFromParcel
     * hands the parcel to the private constructor.
     */
    public static final Parcelable.Creator<VenueHistory> CREATOR = new Parcelable.Creator<VenueHistory>() {
        public VenueHistory createFromParcel(Parcel in) {
            return new VenueHistory(in);
        }

        public VenueHistory[] newArray(int size) {
            return new VenueHistory[size];
        }
    };

    private int mBeenHere;
    private long mLastHereAt;
    private Venue mVenue;

    public VenueHistory() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    private VenueHistory(Parcel in) {
        mBeenHere = in.readInt();
        mLastHereAt = in.readLong();
        mVenue = in.readParcelable(Venue.class.getClassLoader());
    }

    public int getBeenHere() {
        return mBeenHere;
    }

    public void setBeenHere(int beenHere) {
        mBeenHere = beenHere;
    }

    public long getLastHereAt() {
        return mLastHereAt;
    }

    public void setLastHereAt(long lastHereAt) {
        mLastHereAt = lastHereAt;
    }

    public Venue getVenue() {
        return mVenue;
    }

    public void setVenue(Venue venue) {
        mVenue = venue;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mBeenHere);
        out.writeLong(mLastHereAt);
        // The venue goes last and is written with its class name, so the reader can resolve it
        // with Venue's class loader.
        out.writeParcelable(mVenue, flags);
    }

    public int describeContents() {
        return 0;
    }
}
