/*
 * Recreates RecentlyViewedSuggestion objects from a Parcel through the type's Parcel constructor,
 * and makes typed arrays for Parcelable array unmarshalling.
 */
package com.teltania.foursquared.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Backs RecentlyViewedSuggestion.CREATOR.
 */
final class RecentlyViewedSuggestionCreator implements Parcelable.Creator<RecentlyViewedSuggestion> {

    RecentlyViewedSuggestionCreator() {
    }

    @Override
    public RecentlyViewedSuggestion createFromParcel(Parcel source) {
        // The order of reads is set by that constructor and must match the order in which the
        // suggestion was written.
        return new RecentlyViewedSuggestion(source);
    }

    @Override
    public RecentlyViewedSuggestion[] newArray(int size) {
        // Every slot starts out null.
        return new RecentlyViewedSuggestion[size];
    }
}
