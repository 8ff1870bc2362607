/*
 * Rebuilds VenueRelatedSection from a Parcel through its Parcel constructor, and newArray returns
 * an array of the requested size for the framework.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class VenueRelatedSectionCreator implements Parcelable.Creator<VenueRelatedSection> {

    @Override
    public VenueRelatedSection createFromParcel(Parcel source) {
        return new VenueRelatedSection(source);
    }

    @Override
    public VenueRelatedSection[] newArray(int size) {
        return new VenueRelatedSection[size];
    }
}
