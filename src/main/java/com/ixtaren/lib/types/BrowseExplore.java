/*
 * Holds one browse explore result as five nested parcelables (section, context, matched tastes,
 * suggested modifications and spell correction) and moves it across a parcel. writeToParcel and
 * the Parcel constructor handle the same five values in the same order, and the creator delegates
 * to that constructor.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Wraps the section, context, matched tastes and suggested modifications of a browse explore result.
 */
public class BrowseExplore implements Parcelable, FoursquareType {
    public static final int DEFAULT_SNIPPET_CHAR_LIMIT = 80;
    public static final String SOURCE_FILTER = "f";

    /**
     * The section group is the only field the no-argument constructor fills; the rest stay null
     * until a parcel supplies them.
     */
    private BrowseExploreSection group;
    private BrowseExploreContext context;
    private BrowseExploreMatchedTastes matchedTastes;
    private SuggestedModifications suggestedModifications;
    private SpellCorrection spellCorrection;

    public static final Parcelable.Creator<BrowseExplore> CREATOR
            = new Parcelable.Creator<BrowseExplore>() {
        @Override
        public BrowseExplore createFromParcel(Parcel in) {
            return new BrowseExplore(in);
        }

        @Override
        public BrowseExplore[] newArray(int size) {
            return new BrowseExplore[size];
        }
    };

    /**
     * Reads the fields in the exact order writeToParcel writes them. Any of them may be null,
     * since writeParcelable records a null and readParcelable returns it.
     */
    public BrowseExplore(Parcel in) {
        this.group = in.readParcelable(BrowseExploreSection.class.getClassLoader());
        this.context = in.readParcelable(BrowseExploreContext.class.getClassLoader());
        this.matchedTastes = in.readParcelable(BrowseExploreMatchedTastes.class.getClassLoader());
        this.suggestedModifications = in.readParcelable(SuggestedModifications.class.getClassLoader());
        this.spellCorrection = in.readParcelable(SpellCorrection.class.getClassLoader());
    }

    /**
     * Starts with an empty section so getGroup does not return null on a new instance, while
     * context, tastes, modifications and spell correction remain null.
     */
    public BrowseExplore() {
        this.group = new BrowseExploreSection();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the contract with the Parcel constructor: group, context, matched
        // tastes, suggested modifications, spell correction. Adding a field means adding it at the
        // same position on both sides.
        dest.writeParcelable(this.group, flags);
        dest.writeParcelable(this.context, flags);
        dest.writeParcelable(this.matchedTastes, flags);
        dest.writeParcelable(this.suggestedModifications, flags);
        dest.writeParcelable(this.spellCorrection, flags);
    }

    public BrowseExploreSection getGroup() {
        return group;
    }

    public BrowseExploreContext getContext() {
        return context;
    }

    public BrowseExploreMatchedTastes getMatchedTastes() {
        return matchedTastes;
    }

    public SuggestedModifications getSuggestedModifications() {
        return suggestedModifications;
    }

    /**
     * The spelling suggestion or correction of the query, or null.
     */
    public SpellCorrection getSpellCorrection() {
        return spellCorrection;
    }
}
