/*
 * Parcelable creator for CurrentVenue: createFromParcel leaves all reading to CurrentVenue's
 * Parcel constructor, and newArray returns a null-filled array sized as requested.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class CurrentVenueCreator implements Parcelable.Creator<CurrentVenue> {

    CurrentVenueCreator() {}

    @Override
    public CurrentVenue createFromParcel(Parcel source) {
        return new CurrentVenue(source);
    }

    @Override
    public CurrentVenue[] newArray(int size) {
        return new CurrentVenue[size];
    }
}
