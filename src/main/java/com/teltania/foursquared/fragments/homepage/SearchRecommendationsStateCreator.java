/*
 * A Parcelable.Creator that Android uses to rebuild SearchRecommendationsState. createFromParcel
 * leaves all reading to the state's Parcel constructor, and newArray only allocates an empty typed
 * array of the requested size.
 */
package com.teltania.foursquared.fragments.homepage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a SearchRecommendationsState back from its parcel.
 */
class SearchRecommendationsStateCreator implements Parcelable.Creator<SearchRecommendationsState> {

    @Override
    public SearchRecommendationsState createFromParcel(Parcel source) {
        return new SearchRecommendationsState(source);
    }

    @Override
    public SearchRecommendationsState[] newArray(int size) {
        return new SearchRecommendationsState[size];
    }
}
