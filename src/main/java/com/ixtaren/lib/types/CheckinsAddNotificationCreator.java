/*
 * Rebuilds CheckinsAddNotification objects from an Android Parcel through that class's Parcel
 * constructor, and allocates arrays of the requested size when the framework unparcels typed
 * arrays.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class CheckinsAddNotificationCreator implements Parcelable.Creator<CheckinsAddNotification> {

    CheckinsAddNotificationCreator() {}

    @Override
    public CheckinsAddNotification createFromParcel(Parcel source) {
        return new CheckinsAddNotification(source);
    }

    @Override
    public CheckinsAddNotification[] newArray(int size) {
        return new CheckinsAddNotification[size];
    }
}
