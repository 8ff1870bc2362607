package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BrowseSuggestions implements FoursquareType, Parcelable {
    private Group<BrowseExploreResult> results;
    private ArrayList<AutoCompleteSuggestion> autocompleteSuggestions;

    public BrowseSuggestions() {
    }

    protected BrowseSuggestions(Parcel in) {
        results = in.readParcelable(Group.class.getClassLoader());
        autocompleteSuggestions = in.createTypedArrayList(AutoCompleteSuggestion.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(results, flags);
        dest.writeTypedList(autocompleteSuggestions);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BrowseSuggestions> CREATOR = new Parcelable.Creator<BrowseSuggestions>() {
        @Override
        public BrowseSuggestions createFromParcel(Parcel in) {
            return new BrowseSuggestions(in);
        }

        @Override
        public BrowseSuggestions[] newArray(int size) {
            return new BrowseSuggestions[size];
        }
    };

    public Group<BrowseExploreResult> getResults() {
        return results;
    }

    public void setResults(Group<BrowseExploreResult> results) {
        this.results = results;
    }

    public ArrayList<AutoCompleteSuggestion> getAutocompleteSuggestions() {
        return autocompleteSuggestions;
    }

    public void setAutocompleteSuggestions(ArrayList<AutoCompleteSuggestion> autocompleteSuggestions) {
        this.autocompleteSuggestions = autocompleteSuggestions;
    }

}
