package com.teltania.foursquare.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltania.foursquare.util.ParcelUtils;

/**
 * A user's venue statistics: the venues they have been to, each with its visit count.
 */
public class VenueStats implements FoursquareType, Parcelable {

    public static final Parcelable.Creator<VenueStats> CREATOR = new Parcelable.Creator<VenueStats>() {
        public VenueStats createFromParcel(Parcel in) {
            return new VenueStats(in);
        }

        public VenueStats[] newArray(int size) {
            return new VenueStats[size];
        }
    };

    private Group<VenueHistory> mVenues;

    public VenueStats() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    private VenueStats(Parcel in) {
        mVenues = in.readParcelable(Group.class.getClassLoader());
    }

    public Group<VenueHistory> getVenues() {
        return mVenues;
    }

    public void setVenues(Group<VenueHistory> venues) {
        mVenues = venues;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(mVenues, flags);
    }

    public int describeContents() {
        return 0;
    }
}
