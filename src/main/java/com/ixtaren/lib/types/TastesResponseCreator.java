/*
 * Recreates TastesResponse objects from a Parcel by calling its Parcel constructor, and allocates
 * TastesResponse arrays of the requested length.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class TastesResponseCreator implements Parcelable.Creator<TastesResponse> {
    @Override
    public TastesResponse createFromParcel(Parcel source) {
        return new TastesResponse(source);
    }

    @Override
    public TastesResponse[] newArray(int size) {
        return new TastesResponse[size];
    }
}
