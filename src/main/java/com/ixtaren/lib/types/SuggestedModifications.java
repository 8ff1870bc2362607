/*
 * Wraps one bounds-expansion value of type BrowseSuggestionsLocations.BrowseSuggestionsGeoBounds
 * and makes it parcelable. The whole parcel form is a single nested Parcelable, so a null field is
 * written as a null marker and reads back as null.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class SuggestedModifications implements FoursquareType, Parcelable {
    private BrowseSuggestionsLocations.BrowseSuggestionsGeoBounds boundsExpansion;

    public SuggestedModifications() {
    }

    protected SuggestedModifications(Parcel in) {
        // The nested type's own class loader is passed so the unparcelling can find its creator;
        // this matters when the default loader cannot see app classes.
        boundsExpansion = in.readParcelable(BrowseSuggestionsLocations.BrowseSuggestionsGeoBounds.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(boundsExpansion, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SuggestedModifications> CREATOR = new Parcelable.Creator<SuggestedModifications>() {
        @Override
        public SuggestedModifications createFromParcel(Parcel in) {
            return new SuggestedModifications(in);
        }

        @Override
        public SuggestedModifications[] newArray(int size) {
            return new SuggestedModifications[size];
        }
    };

    public BrowseSuggestionsLocations.BrowseSuggestionsGeoBounds getBoundsExpansion() {
        return boundsExpansion;
    }

    public void setBoundsExpansion(BrowseSuggestionsLocations.BrowseSuggestionsGeoBounds boundsExpansion) {
        this.boundsExpansion = boundsExpansion;
    }

}
