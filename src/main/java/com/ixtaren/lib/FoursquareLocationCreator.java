/*
 * Rebuilds FoursquareLocation objects from a Parcel and allocates typed arrays of them, as
 * Android's Parcelable creator contract requires.
 */
package com.ixtaren.lib;

import android.os.Parcel;
import android.os.Parcelable;

final class FoursquareLocationCreator implements Parcelable.Creator {
    @Override
    public FoursquareLocation createFromParcel(Parcel p) {
        return new FoursquareLocation(p);
    }

    @Override
    public FoursquareLocation[] newArray(int size) {
        return new FoursquareLocation[size];
    }

}
