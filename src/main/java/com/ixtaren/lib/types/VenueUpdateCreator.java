/*
 * Creator for VenueUpdate that forwards the Parcel to the package-private constructor. newArray
 * returns an array of nulls of the requested size.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class VenueUpdateCreator implements Parcelable.Creator<VenueUpdate> {

    @Override
    public VenueUpdate createFromParcel(final Parcel source) {
        return new VenueUpdate(source);
    }

    @Override
    public VenueUpdate[] newArray(final int size) {
        return new VenueUpdate[size];
    }

}
