/*
 * Restores VenueMayorInsight from a Parcel by delegating to its Parcel constructor, and newArray
 * allocates a typed array of the given length.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class VenueMayorInsightCreator implements Parcelable.Creator<VenueMayorInsight> {

    @Override
    public VenueMayorInsight createFromParcel(Parcel source) {
        return new VenueMayorInsight(source);
    }

    @Override
    public VenueMayorInsight[] newArray(int size) {
        return new VenueMayorInsight[size];
    }
}
