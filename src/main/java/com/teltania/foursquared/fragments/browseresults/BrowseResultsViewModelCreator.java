/*
 * Rebuilds a BrowseResultsViewModel from a Parcel through its Parcel constructor, and makes arrays
 * of nulls of the requested size for Parcelable arrays.
 */
package com.teltania.foursquared.fragments.browseresults;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator of {@link BrowseResultsViewModel}.
 */
class BrowseResultsViewModelCreator implements Parcelable.Creator<BrowseResultsViewModel> {

    @Override
    public BrowseResultsViewModel createFromParcel(Parcel source) {
        return new BrowseResultsViewModel(source);
    }

    @Override
    public BrowseResultsViewModel[] newArray(int size) {
        return new BrowseResultsViewModel[size];
    }
}
