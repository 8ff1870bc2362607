package com.teltania.foursquared.db;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator of {@link SearchTable$Search}.
 */
class SearchCreator implements Parcelable.Creator<SearchTable$Search> {

    @Override
    public SearchTable$Search createFromParcel(Parcel source) {
        return new SearchTable$Search(source);
    }

    @Override
    public SearchTable$Search[] newArray(int size) {
        return new SearchTable$Search[size];
    }
}
