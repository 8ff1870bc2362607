/*
 * Holds an autocomplete result, made of an id and a nested Suggestion alongside the text and
 * entities kept by TextEntities, and lets the whole object travel through an Android Parcel by way
 * of CREATOR.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelHelper;

import java.util.ArrayList;

public class AutoCompleteSuggestion extends TextEntities implements Parcelable, FoursquareType {

    private String id;
    private Suggestion suggestion;

    public AutoCompleteSuggestion(String id, Suggestion suggestion, String text, ArrayList<Entity> entities) {
        super(text, entities);
        this.id = id;
        this.suggestion = suggestion;
    }

    /**
     * Reads in the same order that writeToParcel writes: the parent's data first, then the id,
     * then the suggestion, so changing one side without the other misreads the parcel.
     */
    public AutoCompleteSuggestion(Parcel in) {
        super(in);
        id = ParcelHelper.readString(in);
        // Suggestion's class loader lets the nested parcelable be rebuilt, and a null written by
        // writeParcelable comes back as null.
        suggestion = in.readParcelable(Suggestion.class.getClassLoader());
    }

    public String getId() {
        return id;
    }


    public Suggestion getSuggestion() {
        return suggestion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ParcelHelper.writeString(dest, id);
        dest.writeParcelable(suggestion, flags);
    }

    public static final Creator<AutoCompleteSuggestion> CREATOR = new Creator<AutoCompleteSuggestion>() {
        @Override
        public AutoCompleteSuggestion createFromParcel(Parcel in) {
            return new AutoCompleteSuggestion(in);
        }

        @Override
        public AutoCompleteSuggestion[] newArray(int size) {
            return new AutoCompleteSuggestion[size];
        }
    };

    /**
     * The filters of the search this suggestion stands for.
     */
    public BrowseExploreFilters getFilters() {
        // A missing suggestion yields null filters instead of throwing.
        return getSuggestion() == null ? null : getSuggestion().getFilters();
    }
}
