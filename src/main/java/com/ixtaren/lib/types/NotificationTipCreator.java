/*
 * Parcelable creator for NotificationTip that rebuilds each instance from a parcel through its
 * package-private constructor and allocates typed arrays.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class NotificationTipCreator implements Parcelable.Creator<NotificationTip> {
    @Override
    public NotificationTip createFromParcel(Parcel source) {
        return new NotificationTip(source);
    }

    @Override
    public NotificationTip[] newArray(int size) {
        return new NotificationTip[size];
    }
}
