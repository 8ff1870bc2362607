/*
 * Rebuilds UpsellViewInfo objects from a Parcel by passing it to the type's Parcel constructor,
 * and allocates typed arrays of them.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class UpsellViewInfoCreator implements Parcelable.Creator<UpsellViewInfo> {

    @Override
    public UpsellViewInfo createFromParcel(Parcel source) {
        return new UpsellViewInfo(source);
    }

    @Override
    public UpsellViewInfo[] newArray(int size) {
        return new UpsellViewInfo[size];
    }
}
