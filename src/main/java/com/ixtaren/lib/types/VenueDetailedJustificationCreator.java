/*
 * Parcelable creator for VenueDetailedJustification that rebuilds each object through its Parcel
 * constructor, and newArray returns an array of the given size filled with nulls.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class VenueDetailedJustificationCreator implements Parcelable.Creator<VenueDetailedJustification> {

    @Override
    public VenueDetailedJustification createFromParcel(Parcel source) {
        return new VenueDetailedJustification(source);
    }

    @Override
    public VenueDetailedJustification[] newArray(int size) {
        return new VenueDetailedJustification[size];
    }
}
