/*
 * Lets Android's Parcel machinery restore RadarUpdateResponse objects by passing the parcel to
 * their constructor, and creates typed arrays of the given size.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class RadarUpdateResponseCreator implements Parcelable.Creator<RadarUpdateResponse> {
    @Override
    public RadarUpdateResponse createFromParcel(Parcel in) {
        return new RadarUpdateResponse(in);
    }

    @Override
    public RadarUpdateResponse[] newArray(int size) {
        return new RadarUpdateResponse[size];
    }
}
