/*
 * Supplies the Parcelable creator for VenueTipsResponse: each Parcel is passed to the matching
 * constructor, and typed arrays are allocated on request.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class VenueTipsResponseCreator implements Parcelable.Creator<VenueTipsResponse> {
    @Override
    public VenueTipsResponse createFromParcel(Parcel source) {
        return new VenueTipsResponse(source);
    }

    @Override
    public VenueTipsResponse[] newArray(int size) {
        return new VenueTipsResponse[size];
    }
}
