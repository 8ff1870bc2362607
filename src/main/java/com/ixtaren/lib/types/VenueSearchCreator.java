/*
 * Implements Parcelable.Creator for VenueSearch, rebuilding each instance by handing the Parcel
 * straight to VenueSearch's constructor that takes a Parcel.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class VenueSearchCreator implements Parcelable.Creator<VenueSearch> {
    @Override
    public VenueSearch createFromParcel(Parcel source) {
        return new VenueSearch(source);
    }

    @Override
    public VenueSearch[] newArray(int size) {
        return new VenueSearch[size];
    }
}
