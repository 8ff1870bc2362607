/*
 * Unparcels the nested VenueSearchSection type by passing the Parcel to its own constructor, which
 * reads from the Parcel's current position.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class VenueSearchSectionCreator implements Parcelable.Creator<VenueSearch.VenueSearchSection> {
    @Override
    public VenueSearch.VenueSearchSection createFromParcel(Parcel source) {
        return new VenueSearch.VenueSearchSection(source);
    }

    @Override
    public VenueSearch.VenueSearchSection[] newArray(int size) {
        // Slots of the new array start out null.
        return new VenueSearch.VenueSearchSection[size];
    }
}
