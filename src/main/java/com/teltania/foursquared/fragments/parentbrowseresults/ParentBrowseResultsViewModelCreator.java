/*
 * Lets the platform rebuild a view model from a parcel; createFromParcel hands the whole parcel to
 * the view model's parcel constructor.
 */
package com.teltania.foursquared.fragments.parentbrowseresults;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator of ParentBrowseResultsViewModel.
 */
class ParentBrowseResultsViewModelCreator implements Parcelable.Creator<ParentBrowseResultsViewModel> {

    @Override
    public ParentBrowseResultsViewModel createFromParcel(Parcel source) {
        return new ParentBrowseResultsViewModel(source);
    }

    @Override
    public ParentBrowseResultsViewModel[] newArray(int size) {
        // Returns an array of the requested size whose slots are all null.
        return new ParentBrowseResultsViewModel[size];
    }
}
