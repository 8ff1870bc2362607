/*
 * Android's Parcelable machinery calls createFromParcel to restore a saved view model, and this
 * passes the parcel to the view model's own reading constructor; newArray sizes arrays of them.
 */
package com.teltania.foursquared.fragments.search;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds the autocomplete view model from its saved state.
 */
class AutocompleteViewModelCreator implements Parcelable.Creator<AutocompleteViewModel> {
    @Override
    public AutocompleteViewModel createFromParcel(Parcel source) {
        return new AutocompleteViewModel(source);
    }

    @Override
    public AutocompleteViewModel[] newArray(int size) {
        return new AutocompleteViewModel[size];
    }
}
