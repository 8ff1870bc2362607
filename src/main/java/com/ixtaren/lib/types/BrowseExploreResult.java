/*
 * Carries an explore answer made of sections, an intent and geographic bounds, and moves it
 * between components as a Parcelable. The constructor and writeToParcel handle the three parcelled
 * fields in the same order (sections, then intent, then bounds), so a change to one must be
 * mirrored in the other.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelHelper;

import java.util.ArrayList;

public class BrowseExploreResult implements Parcelable, FoursquareType {

    /**
     * Exposed under the name sections by getSections and setSections; the getter hands back this
     * list itself, so a caller's changes show here.
     */
    private ArrayList<BrowseExploreSection> suggestions;
    private BrowseExploreIntent intent;
    private BrowseSuggestionsLocations.BrowseSuggestionsGeoBounds geoBounds;
    // read from the answer only; not kept across a parcel
    private TextEntities recommendedTastes;

    public static final Creator<BrowseExploreResult> CREATOR = new Creator<BrowseExploreResult>() {
        @Override
        public BrowseExploreResult createFromParcel(Parcel parcel) {
            return new BrowseExploreResult(parcel);
        }

        @Override
        public BrowseExploreResult[] newArray(int i) {
            return new BrowseExploreResult[i];
        }
    };

    public BrowseExploreResult(Parcel parcel) {
        suggestions = ParcelHelper.readTypedList(parcel, BrowseExploreSection.CREATOR);
        intent = parcel.readParcelable(BrowseExploreIntent.class.getClassLoader());
        geoBounds = parcel.readParcelable(BrowseSuggestionsLocations.BrowseSuggestionsGeoBounds.class.getClassLoader());
    }

    public ArrayList<BrowseExploreSection> getSections() {
        return suggestions;
    }

    public void setSections(ArrayList<BrowseExploreSection> sections) {
        this.suggestions = sections;
    }

    public BrowseExploreIntent getIntent() {
        return intent;
    }

    public void setIntent(BrowseExploreIntent intent) {
        this.intent = intent;
    }

    public BrowseSuggestionsLocations.BrowseSuggestionsGeoBounds getGeoBounds() {
        return geoBounds;
    }

    /**
     * The tastes the server suggests adding, or null.
     */
    public TextEntities getRecommendedTastes() {
        return recommendedTastes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeTypedList stores each element through its own writeToParcel without a class name,
        // which is why the reader must name BrowseExploreSection.CREATOR.
        parcel.writeTypedList(suggestions);
        parcel.writeParcelable(intent, i);
        parcel.writeParcelable(geoBounds, i);
    }
}
