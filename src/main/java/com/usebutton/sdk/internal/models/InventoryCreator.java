/*
 * Rebuilds Inventory objects from a Parcel through Inventory's Parcel constructor and makes
 * Inventory arrays of a given size, as Parcelable.Creator requires.
 */
package com.usebutton.sdk.internal.models;

import android.os.Parcel;
import android.os.Parcelable;

class InventoryCreator implements Parcelable.Creator<Inventory> {

    @Override
    public Inventory createFromParcel(Parcel in) {
        return new Inventory(in);
    }

    @Override
    public Inventory[] newArray(int size) {
        return new Inventory[size];
    }
}
