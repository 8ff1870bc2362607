/*
 * A Parcelable.Creator that Android calls to rebuild VenueMention objects and arrays from a
 * Parcel.
 */
package com.ixtaren.network.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds venue mentions through their Parcel constructor.
 */
final class VenueMentionCreator implements Parcelable.Creator<VenueMention> {

    @Override
    public VenueMention createFromParcel(Parcel source) {
        // Reads the fields back in the order they were written.
        return new VenueMention(source);
    }

    @Override
    public VenueMention[] newArray(int size) {
        // Elements start out null.
        return new VenueMention[size];
    }
}
