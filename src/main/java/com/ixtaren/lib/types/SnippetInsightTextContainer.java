/*
 * Holds a Group of TextEntitiesAndIcon items, an int count and a beforeTip flag, and parcels them
 * in that order: the group through writeParcelable, then count, then the flag as 1 or 0.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class SnippetInsightTextContainer implements FoursquareType, Parcelable {
    private Group<TextEntitiesAndIcon> items;
    private int count;
    private boolean beforeTip;

    /**
     * Starts with a null group, a count of 0 and beforeTip false.
     */
    public SnippetInsightTextContainer() {
    }

    protected SnippetInsightTextContainer(Parcel in) {
        items = in.readParcelable(Group.class.getClassLoader());
        // count is carried separately from the group and is not computed from it, so the two can
        // differ.
        count = in.readInt();
        // Any stored value other than 1 reads as false.
        beforeTip = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(items, flags);
        dest.writeInt(count);
        dest.writeInt(beforeTip ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SnippetInsightTextContainer> CREATOR = new Parcelable.Creator<SnippetInsightTextContainer>() {
        @Override
        public SnippetInsightTextContainer createFromParcel(Parcel in) {
            return new SnippetInsightTextContainer(in);
        }

        @Override
        public SnippetInsightTextContainer[] newArray(int size) {
            return new SnippetInsightTextContainer[size];
        }
    };

    public Group<TextEntitiesAndIcon> getItems() {
        return items;
    }

    public void setItems(Group<TextEntitiesAndIcon> items) {
        this.items = items;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isBeforeTip() {
        return beforeTip;
    }

    public void setBeforeTip(boolean beforeTip) {
        this.beforeTip = beforeTip;
    }

}
