/*
 * Holds a follower count and a Group of User entries, and carries both across Android Parcels.
 * writeToParcel and the private Parcel constructor must keep the same field order, items before
 * count.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class Followers implements FoursquareType, Parcelable {
    private int count;
    private Group<User> items;

    public Followers() {

    }

    public int getCount() {
        return count;
    }

    public Group<User> getItems() {
        return items;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null items is written as a null marker, so the reader gets null back rather than an
        // empty Group.
        dest.writeParcelable(items, flags);
        dest.writeInt(count);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private Followers(Parcel in) {
        // Passing Group's class loader lets readParcelable resolve Group's CREATOR when
        // unmarshalling.
        items = in.readParcelable(Group.class.getClassLoader());
        count = in.readInt();
    }

    public static final Parcelable.Creator<Followers> CREATOR = new Parcelable.Creator<Followers>() {
        @Override
        public Followers createFromParcel(Parcel in) {
            return new Followers(in);
        }

        @Override
        public Followers[] newArray(int size) {
            return new Followers[size];
        }
    };
}
