/*
 * Rebuilds VenueVisitConfirmShade from a Parcel by delegating to its constructor that takes the
 * Parcel.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class VenueVisitConfirmShadeCreator implements Parcelable.Creator<VenueVisitConfirmShade> {
    @Override
    public VenueVisitConfirmShade createFromParcel(Parcel source) {
        return new VenueVisitConfirmShade(source);
    }

    @Override
    public VenueVisitConfirmShade[] newArray(int size) {
        // Allocates a typed array of the requested size; every element starts null.
        return new VenueVisitConfirmShade[size];
    }
}
