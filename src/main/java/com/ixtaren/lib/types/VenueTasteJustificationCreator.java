/*
 * Recreates VenueTasteJustification values from a Parcel by delegating to the constructor that
 * takes the Parcel.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class VenueTasteJustificationCreator implements Parcelable.Creator<VenueTasteJustification> {
    @Override
    public VenueTasteJustification createFromParcel(Parcel source) {
        return new VenueTasteJustification(source);
    }

    @Override
    public VenueTasteJustification[] newArray(int size) {
        // Entries of the new array are all null.
        return new VenueTasteJustification[size];
    }
}
