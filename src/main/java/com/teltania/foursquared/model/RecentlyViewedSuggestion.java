/*
 * Pairs a suggestion with the time it was viewed and carries both across Parcels: writeToParcel
 * writes the suggestion and then the long, and the Parcel constructor reads them back in that same
 * order, so the two must change together. Equality and hashing look only at the suggestion's query
 * string, so entries for the same query compare equal whatever their viewedAt.
 */
package com.teltania.foursquared.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.Suggestion;

public class RecentlyViewedSuggestion implements Parcelable, FoursquareType {

    /**
     * Factory Android looks up to rebuild instances from a Parcel.
     */
    public static final Creator<RecentlyViewedSuggestion> CREATOR = new RecentlyViewedSuggestionCreator();

    private Suggestion suggestion;
    private long viewedAt;

    public RecentlyViewedSuggestion(Parcel p) {
        this.suggestion = p.readParcelable(Suggestion.class.getClassLoader());
        this.viewedAt = p.readLong();
    }

    public RecentlyViewedSuggestion(Suggestion suggestion, long viewedAt) {
        this.suggestion = suggestion;
        this.viewedAt = viewedAt;
    }

    public long getViewedAt() {
        return viewedAt;
    }

    public Suggestion getSuggestion() {
        return suggestion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(this.suggestion, i);
        parcel.writeLong(this.viewedAt);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RecentlyViewedSuggestion suggestion1 = (RecentlyViewedSuggestion) o;

        return TextUtils.equals(suggestion.getQueryString(), suggestion1.suggestion.getQueryString());

    }

    @Override
    public int hashCode() {
        return suggestion.getQueryString().hashCode();
    }
}
