/*
 * Turns Parcel data back into VenuesNearbyResponse objects through the constructor that takes the
 * Parcel, and allocates null-filled VenuesNearbyResponse arrays of a requested size.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class VenuesNearbyResponseCreator implements Parcelable.Creator<VenuesNearbyResponse> {
    @Override
    public VenuesNearbyResponse createFromParcel(Parcel source) {
        return new VenuesNearbyResponse(source);
    }

    @Override
    public VenuesNearbyResponse[] newArray(int size) {
        return new VenuesNearbyResponse[size];
    }
}
