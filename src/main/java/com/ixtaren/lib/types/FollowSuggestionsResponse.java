/*
 * Parcelable wrapper around a list of follow suggestions, parceled as one typed list through
 * FollowSuggestion.CREATOR.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FollowSuggestionsResponse implements Parcelable, FoursquareType {

    private List<FollowSuggestion> items;

    public FollowSuggestionsResponse(Parcel in) {
        // The only constructor shown takes a Parcel; the list is read with the same CREATOR whose
        // typed-list format writeToParcel uses.
        items = in.createTypedArrayList(FollowSuggestion.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FollowSuggestionsResponse> CREATOR = new Creator<FollowSuggestionsResponse>() {
        @Override
        public FollowSuggestionsResponse createFromParcel(Parcel in) {
            return new FollowSuggestionsResponse(in);
        }

        @Override
        public FollowSuggestionsResponse[] newArray(int size) {
            return new FollowSuggestionsResponse[size];
        }
    };

    public List<FollowSuggestion> getItems() {
        return items;
    }
}
