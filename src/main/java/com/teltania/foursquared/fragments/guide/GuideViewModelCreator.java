/*
 * Rebuilds GuideViewModel objects from a Parcel through its Parcel constructor and makes arrays of
 * them, as Parcelable.Creator requires.
 */
package com.teltania.foursquared.fragments.guide;

import android.os.Parcel;
import android.os.Parcelable;

final class GuideViewModelCreator implements Parcelable.Creator<GuideViewModel> {
    @Override
    public GuideViewModel createFromParcel(Parcel source) {
        return new GuideViewModel(source);
    }

    @Override
    public GuideViewModel[] newArray(int size) {
        return new GuideViewModel[size];
    }
}
