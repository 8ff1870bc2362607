/*
 * Holds one page of plans along with leading and trailing marker strings, a flag for whether more
 * data exists, and ids of deleted plans. All five fields have getters and setters, and they are
 * written to and read from a Parcel in the same order.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PlansRecent implements Parcelable, FoursquareType {

    private Group<Plan> items;
    private String leadingMarker;
    private String trailingMarker;
    /**
     * Exposed through hasMoreData and stored in the Parcel as a single byte, 1 or 0.
     */
    private boolean moreData;
    private List<String> deletedPlanIds;

    public PlansRecent() {
    }

    /**
     * The order items, leadingMarker, trailingMarker, moreData, deletedPlanIds must match
     * writeToParcel exactly, because a Parcel carries no field names.
     */
    protected PlansRecent(Parcel in) {
        items = in.readParcelable(Group.class.getClassLoader());
        leadingMarker = in.readString();
        trailingMarker = in.readString();
        moreData = in.readByte() != 0;
        // Rebuilds the id list as a new ArrayList from the strings written by writeStringList.
        deletedPlanIds = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(items, flags);
        dest.writeString(leadingMarker);
        dest.writeString(trailingMarker);
        dest.writeByte((byte) (moreData ? 1 : 0));
        dest.writeStringList(deletedPlanIds);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Group<Plan> getItems() {
        return items;
    }

    public void setItems(Group<Plan> items) {
        this.items = items;
    }

    public String getLeadingMarker() {
        return leadingMarker;
    }

    public void setLeadingMarker(String leadingMarker) {
        this.leadingMarker = leadingMarker;
    }

    public String getTrailingMarker() {
        return trailingMarker;
    }

    public void setTrailingMarker(String trailingMarker) {
        this.trailingMarker = trailingMarker;
    }

    public boolean hasMoreData() {
        return moreData;
    }

    public void setMoreData(boolean moreData) {
        this.moreData = moreData;
    }

    public List<String> getDeletedPlanIds() {
        return deletedPlanIds;
    }

    public void setDeletedPlanIds(List<String> deletedPlanIds) {
        this.deletedPlanIds = deletedPlanIds;
    }

    public static final Parcelable.Creator<PlansRecent> CREATOR
            = new Parcelable.Creator<PlansRecent>() {
        // These creator methods carry no @Override annotation, which changes nothing at run time.
        public PlansRecent createFromParcel(Parcel in) {
            return new PlansRecent(in);
        }

        public PlansRecent[] newArray(int size) {
            return new PlansRecent[size];
        }
    };
}
