/*
 * Acts as the Parcelable.Creator for FoursquareBase: each Parcel goes to FoursquareBase's Parcel
 * constructor, and newArray returns a null-filled array of the requested length.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class FoursquareBaseCreator implements Parcelable.Creator<FoursquareBase> {

    @Override
    public FoursquareBase createFromParcel(Parcel in) {
        return new FoursquareBase(in);
    }

    @Override
    public FoursquareBase[] newArray(int size) {
        return new FoursquareBase[size];
    }
}
