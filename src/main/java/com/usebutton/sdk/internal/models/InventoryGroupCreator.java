/*
 * Rebuilds InventoryGroup objects from a Parcel through InventoryGroup's Parcel constructor and
 * makes arrays of a given size, as Parcelable.Creator requires.
 */
package com.usebutton.sdk.internal.models;

import android.os.Parcel;
import android.os.Parcelable;

class InventoryGroupCreator implements Parcelable.Creator<InventoryGroup> {

    @Override
    public InventoryGroup createFromParcel(Parcel in) {
        return new InventoryGroup(in);
    }

    @Override
    public InventoryGroup[] newArray(int size) {
        return new InventoryGroup[size];
    }
}
