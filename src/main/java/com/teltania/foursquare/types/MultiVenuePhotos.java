/*
 * Keeps two separate photo groups, one for the venue and one for check-ins, and carries them
 * across an Android Parcel. Fields are declared venue-first but parcelled check-in first, in both
 * directions.
 */
package com.teltania.foursquare.types;

import android.os.Parcel;
import android.os.Parcelable;

public class MultiVenuePhotos implements FoursquareType, Parcelable {

    public static final Creator<MultiVenuePhotos> CREATOR = new Creator<MultiVenuePhotos>() {

        @Override
        public MultiVenuePhotos createFromParcel(Parcel source) {
            return new MultiVenuePhotos(source);
        }

        @Override
        public MultiVenuePhotos[] newArray(int size) {
            return new MultiVenuePhotos[size];
        }
    };

    private Group<Photo> mVenuePhotos;

    private Group<Photo> mCheckinPhotos;

    public MultiVenuePhotos() {
    }

    private MultiVenuePhotos(Parcel parcel) {
        // Check-in photos are read before venue photos to match writeToParcel. Because both values
        // are Groups, a swapped order would not throw; it would silently exchange the two lists.
        mCheckinPhotos = parcel.readParcelable(Group.class.getClassLoader());
        mVenuePhotos = parcel.readParcelable(Group.class.getClassLoader());
    }

    public Group<Photo> getVenuePhotos() {
        return mVenuePhotos;
    }

    public void setVenuePhotos(Group<Photo> venues) {
        mVenuePhotos = venues;
    }

    public Group<Photo> getCheckinPhotos() {
        return mCheckinPhotos;
    }

    public void setCheckinPhotos(Group<Photo> Photos) {
        mCheckinPhotos = Photos;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the layout the private constructor reads back.
        dest.writeParcelable(mCheckinPhotos, flags);
        dest.writeParcelable(mVenuePhotos, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
