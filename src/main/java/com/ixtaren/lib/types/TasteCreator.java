/*
 * Rebuilds Taste instances from a Parcel through Taste's Parcel constructor, and allocates Taste
 * arrays of a requested size.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class TasteCreator implements Parcelable.Creator<Taste> {
    @Override
    public Taste createFromParcel(Parcel source) {
        return new Taste(source);
    }

    @Override
    public Taste[] newArray(int size) {
        return new Taste[size];
    }
}
