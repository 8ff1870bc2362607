/*
 * Parcelable creator for the nested CheckinsAddNotification.Item type: createFromParcel hands the
 * parcel to Item's Parcel constructor, and newArray returns a null-filled array of the given size.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class CheckinsAddNotificationItemCreator implements Parcelable.Creator<CheckinsAddNotification.Item> {

    CheckinsAddNotificationItemCreator() {}

    @Override
    public CheckinsAddNotification.Item createFromParcel(Parcel source) {
        return new CheckinsAddNotification.Item(source);
    }

    @Override
    public CheckinsAddNotification.Item[] newArray(int size) {
        return new CheckinsAddNotification.Item[size];
    }
}
