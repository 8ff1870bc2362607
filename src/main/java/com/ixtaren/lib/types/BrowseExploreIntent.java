/*
 * Holds an id and value string pair that can travel between Android components through a Parcel
 * and be compared by content. CREATOR rebuilds instances through the parcel constructor, and
 * equals and hashCode both look at id and value together.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class BrowseExploreIntent implements Parcelable, FoursquareType {

    public BrowseExploreIntent(String id, String value) {
        this.id = id;
        this.value = value;
    }

    /**
     * Reads id before value, the same order writeToParcel writes them; if the two orders differ,
     * the fields come back swapped.
     */
    protected BrowseExploreIntent(Parcel in) {
        id = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    private String id;
    private String value;

    public static final Parcelable.Creator<BrowseExploreIntent> CREATOR
            = new Parcelable.Creator<BrowseExploreIntent>() {
        public BrowseExploreIntent createFromParcel(Parcel in) {
            return new BrowseExploreIntent(in);
        }

        public BrowseExploreIntent[] newArray(int size) {
            return new BrowseExploreIntent[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;

        if (obj instanceof BrowseExploreIntent) {
            BrowseExploreIntent lensRefinement = (BrowseExploreIntent) obj;
            // TextUtils.equals treats two nulls as equal, so two objects whose fields are both
            // null compare equal.
            isEqual = TextUtils.equals(this.id, lensRefinement.id)
                    && TextUtils.equals(this.value, lensRefinement.value);
        }

        return isEqual;
    }

    @Override
    public int hashCode() {
        // Adds the two hashes, with null counting as 0. Swapping id and value gives the same hash,
        // but equals still tells the two objects apart.
        return (this.id == null ? 0 : this.id.hashCode())
                + (this.value == null ? 0 : this.value.hashCode());
    }

}
