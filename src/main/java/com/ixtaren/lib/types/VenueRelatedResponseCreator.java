/*
 * Creator for VenueRelatedResponse: createFromParcel passes the Parcel straight to the type's
 * Parcel constructor, and newArray allocates a null-filled array of the requested size.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class VenueRelatedResponseCreator implements Parcelable.Creator<VenueRelatedResponse> {

    @Override
    public VenueRelatedResponse createFromParcel(Parcel source) {
        return new VenueRelatedResponse(source);
    }

    @Override
    public VenueRelatedResponse[] newArray(int size) {
        return new VenueRelatedResponse[size];
    }
}
