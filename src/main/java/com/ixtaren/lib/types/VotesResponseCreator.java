/*
 * Recreates VotesResponse objects from Parcels through the constructor that takes the Parcel;
 * newArray returns a VotesResponse array of the given size with null entries.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class VotesResponseCreator implements Parcelable.Creator<VotesResponse> {
    @Override
    public VotesResponse createFromParcel(Parcel source) {
        return new VotesResponse(source);
    }

    @Override
    public VotesResponse[] newArray(int size) {
        return new VotesResponse[size];
    }
}
