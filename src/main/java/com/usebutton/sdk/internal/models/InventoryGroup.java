/*
 * Pairs a group name with its list of inventories and makes the pair parcelable, writing the name
 * and then the list, and reading them back in that order.
 */
package com.usebutton.sdk.internal.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class InventoryGroup implements Parcelable {

    public static Parcelable.Creator<InventoryGroup> CREATOR = new InventoryGroupCreator();

    private final String name;

    private final List<Inventory> inventories;

    public InventoryGroup(final String name, final List<Inventory> inventories) {
        this.name = name;
        // The list is kept as given, not copied, so later changes by the caller show through
        // getInventories.
        this.inventories = inventories;
    }

    public InventoryGroup(final Parcel in) {
        name = in.readString();
        // readArrayList rebuilds each element from the type recorded by writeList, using this
        // class loader to resolve Inventory.
        inventories = in.readArrayList(InventoryGroup.class.getClassLoader());
    }

    public String getName() {
        return name;
    }

    public List<Inventory> getInventories() {
        return inventories;
    }

    @Override
    public String toString() {
        return "InventoryGroup{" +
                "mName='" + name + "'" +
                ", mInventory=" + inventories +
                "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(name);
        dest.writeList(inventories);
    }
}
