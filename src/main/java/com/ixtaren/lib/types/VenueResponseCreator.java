/*
 * Backs VenueResponse.CREATOR, calling the protected Parcel constructor to rebuild instances and
 * allocating typed arrays on request.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class VenueResponseCreator implements Parcelable.Creator<VenueResponse> {

    @Override
    public VenueResponse createFromParcel(Parcel source) {
        return new VenueResponse(source);
    }

    @Override
    public VenueResponse[] newArray(int size) {
        return new VenueResponse[size];
    }
}
