/*
 * Turns a Parcel back into a FiltersInfo through its Parcel constructor, and supplies sized
 * FiltersInfo arrays for the Parcel framework.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class FiltersInfoCreator implements Parcelable.Creator<FiltersInfo> {
    @Override
    public FiltersInfo createFromParcel(Parcel in) {
        return new FiltersInfo(in);
    }

    @Override
    public FiltersInfo[] newArray(int size) {
        return new FiltersInfo[size];
    }
}
