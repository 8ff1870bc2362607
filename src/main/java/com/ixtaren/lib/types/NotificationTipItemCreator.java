/*
 * Parcelable creator for tip notification items that rebuilds each item from a parcel through its
 * constructor and allocates typed item arrays of the given size.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class NotificationTipItemCreator implements Parcelable.Creator<NotificationTip.Item> {
    @Override
    public NotificationTip.Item createFromParcel(Parcel source) {
        return new NotificationTip.Item(source);
    }

    @Override
    public NotificationTip.Item[] newArray(int size) {
        return new NotificationTip.Item[size];
    }
}
