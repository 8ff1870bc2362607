/*
 * Parcelable group of tips that carries a total count and a likes count next to the items. The
 * Parcel constructor is private, so this class rebuilds from Parcel data only through CREATOR. It
 * reads count, likesCount and items in the same order writeToParcel writes them.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class TipGroup implements Parcelable, FoursquareType {

    /**
     * count is stored on its own and is not derived from items, so it can differ from the number
     * of tips held.
     */
    private int count;
    private int likesCount;

    private Group<Tip> items;

    private TipGroup(Parcel in) {
        count = in.readInt();
        likesCount = in.readInt();
        items = in.readParcelable(Group.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        dest.writeInt(likesCount);
        dest.writeParcelable(items, flags);
    }

    public static final Creator<TipGroup> CREATOR = new Creator<TipGroup>() {
        @Override
        public TipGroup createFromParcel(Parcel source) {
            return new TipGroup(source);
        }

        @Override
        public TipGroup[] newArray(int size) {
            return new TipGroup[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public Group<Tip> getItems() {
        return items;
    }

    public void setItems(Group<Tip> items) {
        this.items = items;
    }
}
