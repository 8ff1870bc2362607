/*
 * Parcelable creator for NotificationUnratedPlaces items: each item is rebuilt from a parcel by
 * its package-private constructor, and newArray allocates a typed array of the requested size.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class NotificationUnratedPlacesItemCreator implements Parcelable.Creator<NotificationUnratedPlaces.Item> {
    @Override
    public NotificationUnratedPlaces.Item createFromParcel(Parcel source) {
        return new NotificationUnratedPlaces.Item(source);
    }

    @Override
    public NotificationUnratedPlaces.Item[] newArray(int size) {
        return new NotificationUnratedPlaces.Item[size];
    }
}
