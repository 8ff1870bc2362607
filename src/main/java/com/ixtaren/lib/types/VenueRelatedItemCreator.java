/*
 * Turns Parcel data back into VenueRelatedItem by calling its Parcel constructor, and gives the
 * framework typed arrays of the requested size.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class VenueRelatedItemCreator implements Parcelable.Creator<VenueRelatedItem> {

    @Override
    public VenueRelatedItem createFromParcel(Parcel source) {
        return new VenueRelatedItem(source);
    }

    @Override
    public VenueRelatedItem[] newArray(int size) {
        return new VenueRelatedItem[size];
    }
}
