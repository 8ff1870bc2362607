/*
 * Rebuilds a SearchViewModel through its Parcel constructor, which must read values in the order
 * they were written; newArray returns an array of nulls.
 */
package com.teltania.foursquared.fragments.search;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator of SearchViewModel.
 */
class SearchViewModelCreator implements Parcelable.Creator<SearchViewModel> {

    @Override
    public SearchViewModel createFromParcel(Parcel source) {
        return new SearchViewModel(source);
    }

    @Override
    public SearchViewModel[] newArray(int size) {
        return new SearchViewModel[size];
    }
}
