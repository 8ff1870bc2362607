/*
 * Rebuilds VenueAttributeSection instances from a Parcel by calling its Parcel constructor, and
 * supplies arrays of the requested length.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class VenueAttributeSectionCreator implements Parcelable.Creator<VenueAttributeSection> {

    @Override
    public VenueAttributeSection createFromParcel(Parcel source) {
        return new VenueAttributeSection(source);
    }

    @Override
    public VenueAttributeSection[] newArray(int size) {
        return new VenueAttributeSection[size];
    }
}
