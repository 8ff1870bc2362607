/*
 * Parcelable creator for NotificationUnratedPlaces that rebuilds instances from a parcel through
 * the package-private constructor and allocates typed arrays of the requested size.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class NotificationUnratedPlacesCreator implements Parcelable.Creator<NotificationUnratedPlaces> {
    @Override
    public NotificationUnratedPlaces createFromParcel(Parcel source) {
        return new NotificationUnratedPlaces(source);
    }

    @Override
    public NotificationUnratedPlaces[] newArray(int size) {
        return new NotificationUnratedPlaces[size];
    }
}
