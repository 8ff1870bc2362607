/*
 * Holds one section of explore filters (a group type, a list of refinements and a display text)
 * and parcels them in that order. The group type goes through the ParcelUtils enum helpers, so
 * reading depends on readEnum undoing writeEnum.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BrowseExploreFilterSection implements Parcelable, FoursquareType {

    /**
     * SerializedName ties each constant to its JSON name, so Gson maps "goodFor" to GOOD_FOR;
     * renaming a constant keeps parsing working, but changing a name value does not.
     */
    public enum FilterGroupType {
        @SerializedName(value = "personalizations")
        PERSONALIZATIONS,
        @SerializedName(value = "goodFor")
        GOOD_FOR,
        @SerializedName(value = "features")
        FEATURES
    }

    private FilterGroupType groupType;
    private ArrayList<BrowseExploreRefinement> items;
    private String text;

    public static final Parcelable.Creator<BrowseExploreFilterSection> CREATOR
            = new Parcelable.Creator<BrowseExploreFilterSection>() {
        @Override
        public BrowseExploreFilterSection createFromParcel(Parcel in) {
            return new BrowseExploreFilterSection(in);
        }

        @Override
        public BrowseExploreFilterSection[] newArray(int size) {
            return new BrowseExploreFilterSection[size];
        }
    };

    protected BrowseExploreFilterSection(Parcel in) {
        // Reads mirror writeToParcel: the enum, the typed refinement list, then the text.
        groupType = ParcelUtils.readEnum(FilterGroupType.class, in);
        items = in.createTypedArrayList(BrowseExploreRefinement.CREATOR);
        text = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeEnum(dest, groupType);
        // The typed list pairs with createTypedArrayList and the refinement creator.
        dest.writeTypedList(items);
        dest.writeString(text);
    }

    public FilterGroupType getGroupType() {
        return groupType;
    }

    public ArrayList<BrowseExploreRefinement> getItems() {
        return items;
    }

    public String getText() {
        return text;
    }
}
