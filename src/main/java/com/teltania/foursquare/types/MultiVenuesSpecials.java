/*
 * Holds a group of venues together with a group of specials and moves both through an Android
 * Parcel. Specials go first and venues second on both the write and read sides, the reverse of the
 * field declaration order.
 */
package com.teltania.foursquare.types;

import android.os.Parcel;
import android.os.Parcelable;

public class MultiVenuesSpecials implements FoursquareType, Parcelable {

    public static final Creator<MultiVenuesSpecials> CREATOR = new Creator<MultiVenuesSpecials>() {

        @Override
        public MultiVenuesSpecials createFromParcel(Parcel source) {
            return new MultiVenuesSpecials(source);
        }

        @Override
        public MultiVenuesSpecials[] newArray(int size) {
            return new MultiVenuesSpecials[size];
        }
    };

    private Group<Venue> mVenues;

    private Group<Special> mSpecials;

    public MultiVenuesSpecials() {
    }

    private MultiVenuesSpecials(Parcel parcel) {
        // Both values are Groups, so an order that differed from writeToParcel would not throw; it
        // would put the specials into mVenues and the venues into mSpecials.
        mSpecials = parcel.readParcelable(Group.class.getClassLoader());
        mVenues = parcel.readParcelable(Group.class.getClassLoader());
    }

    public Group<Venue> getVenues() {
        return mVenues;
    }

    public void setVenues(Group<Venue> venues) {
        mVenues = venues;
    }

    public Group<Special> getSpecials() {
        return mSpecials;
    }

    public void setSpecials(Group<Special> specials) {
        mSpecials = specials;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Specials first, then venues, as the private constructor expects.
        dest.writeParcelable(mSpecials, flags);
        dest.writeParcelable(mVenues, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
