/*
 * Recreates RecentlyViewedVenue objects from a Parcel through the type's Parcel constructor, and
 * makes typed arrays for Parcelable arrays.
 */
package com.teltania.foursquared.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Backs RecentlyViewedVenue.CREATOR.
 */
final class RecentlyViewedVenueCreator implements Parcelable.Creator<RecentlyViewedVenue> {

    RecentlyViewedVenueCreator() {
    }

    @Override
    public RecentlyViewedVenue createFromParcel(Parcel source) {
        // That constructor's reads must follow the order in which the venue was written.
        return new RecentlyViewedVenue(source);
    }

    @Override
    public RecentlyViewedVenue[] newArray(int size) {
        return new RecentlyViewedVenue[size];
    }
}
