/*
 * Backs VenueDetailJustificationsResponse.CREATOR: createFromParcel feeds the Parcel to the public
 * Parcel constructor, which reads the title and then the justifications group, and newArray
 * allocates arrays.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class VenueDetailJustificationsResponseCreator implements Parcelable.Creator<VenueDetailJustificationsResponse> {

    @Override
    public VenueDetailJustificationsResponse createFromParcel(Parcel source) {
        return new VenueDetailJustificationsResponse(source);
    }

    @Override
    public VenueDetailJustificationsResponse[] newArray(int size) {
        return new VenueDetailJustificationsResponse[size];
    }
}
