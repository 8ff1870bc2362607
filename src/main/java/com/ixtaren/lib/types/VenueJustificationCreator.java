/*
 * Recreates VenueJustification objects from a Parcel using the type's Parcel constructor, and
 * allocates arrays of them on request.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class VenueJustificationCreator implements Parcelable.Creator<VenueJustification> {

    @Override
    public VenueJustification createFromParcel(Parcel source) {
        return new VenueJustification(source);
    }

    @Override
    public VenueJustification[] newArray(int size) {
        return new VenueJustification[size];
    }
}
