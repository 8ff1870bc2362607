/*
 * Rebuilds ShareListViewModel instances from a Parcel through the view model's Parcel constructor,
 * and makes empty arrays of them of the requested length.
 */
package com.teltania.foursquared.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Backs ShareListViewModel.CREATOR.
 */
final class ShareListViewModelCreator implements Parcelable.Creator<ShareListViewModel> {

    ShareListViewModelCreator() {
    }

    @Override
    public ShareListViewModel createFromParcel(Parcel source) {
        return new ShareListViewModel(source);
    }

    @Override
    public ShareListViewModel[] newArray(int size) {
        return new ShareListViewModel[size];
    }
}
