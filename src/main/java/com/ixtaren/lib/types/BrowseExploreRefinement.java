/*
 * Holds one explore refinement, which is an id within a group type plus a value and a source, and
 * copies it through a Parcel. Identity rests on id and groupType alone. equals and hashCode
 * therefore let sets and maps treat refinements that differ only in value or source as one.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class BrowseExploreRefinement implements Parcelable, FoursquareType {

    /**
     * Group type strings a refinement can carry. Since equals compares groupType, the same id
     * under the two groups gives two distinct refinements.
     */
    public static final String GROUP_TYPE_PERSONALIZATION = "personalizations";
    public static final String GROUP_TYPE_FEATURES = "features";

    /**
     * Refinement ids kept as strings. Equality pairs each id with groupType, so SAVES_ID under
     * GROUP_TYPE_PERSONALIZATION and SAVES_ID under GROUP_TYPE_FEATURES are not equal.
     */
    public static final String SAVES_ID = "1";
    public static final String PLACES_YOUVE_BEEN_ID = "2";
    public static final String PLACES_YOU_HAVENT_BEEN_ID = "3";
    public static final String LIKES_ID = "5";
    public static final String SPECIALS_ID = "7";
    public static final String RECENTLY_OPENED_ID = "8";

    private String id;
    private String value;
    private String source;

    private String groupType;

    /**
     * Leaves source null until setSource is called.
     */
    public BrowseExploreRefinement(String id, String value, String groupType) {
        this.id = id;
        this.value = value;
        this.groupType = groupType;
    }

    /**
     * Reads id, value, source and groupType in the order writeToParcel writes them.
     */
    protected BrowseExploreRefinement(Parcel in) {
        id = in.readString();
        value = in.readString();
        source = in.readString();
        groupType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(value);
        dest.writeString(source);
        dest.writeString(groupType);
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

    public void setValue(String value) {
        this.value = value;
    }

    public String getSource() {
        return source;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof BrowseExploreRefinement) {
            BrowseExploreRefinement other = (BrowseExploreRefinement)o;
            // Requires non-null id and groupType on both objects, since each is dereferenced.
            // value and source are ignored.
            result = other.id.equals(id) && other.groupType.equals(groupType);
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Adds the two field hashes, which stays consistent with equals because both use the same
        // two fields.
        return id.hashCode() + groupType.hashCode();
    }

    public static final Creator<BrowseExploreRefinement> CREATOR = new Creator<BrowseExploreRefinement>() {
        @Override
        public BrowseExploreRefinement createFromParcel(Parcel in) {
            return new BrowseExploreRefinement(in);
        }

        @Override
        public BrowseExploreRefinement[] newArray(int size) {
            return new BrowseExploreRefinement[size];
        }
    };
}
