/*
 * Parcelable creator for DialpadResponse: createFromParcel uses DialpadResponse's Parcel
 * constructor to rebuild the list, and newArray returns a null-filled array.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class DialpadResponseCreator implements Parcelable.Creator<DialpadResponse> {

    DialpadResponseCreator() {}

    @Override
    public DialpadResponse createFromParcel(Parcel source) {
        return new DialpadResponse(source);
    }

    @Override
    public DialpadResponse[] newArray(int size) {
        return new DialpadResponse[size];
    }
}
