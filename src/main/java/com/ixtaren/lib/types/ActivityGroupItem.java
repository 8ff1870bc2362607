/*
 * Represents a group of feed targets: a count, a group content target and the member targets.
 * getItems falls back from items to contents, so either field may hold the members. Parceling
 * delegates first to FoursquareBase and then writes count, group content and items in the order
 * the private Parcel constructor reads them.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class ActivityGroupItem extends FoursquareBase implements Parcelable, FoursquareType {

    private int count;
    private Target groupContent;
    private Group<Target> items;
    private Group<Target> contents;

    private ActivityGroupItem(Parcel in) {
        super(in);
        count = in.readInt();
        groupContent = in.readParcelable(Target.class.getClassLoader());
        items = in.readParcelable(Group.class.getClassLoader());
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Target getGroupContent() {
        return groupContent;
    }

    public Group<Target> getItems() {
        // Returns contents only when items is null, and null if both are null;
        // ActivityCard.getLocation iterates this result directly.
        return items == null ? contents : items;
    }

    public void setItems(Group<Target> items) {
        this.items = items;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(count);
        dest.writeParcelable(groupContent, flags);
        dest.writeParcelable(items, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ActivityGroupItem> CREATOR = new Parcelable.Creator<ActivityGroupItem>() {
        public ActivityGroupItem createFromParcel(Parcel in) {
            return new ActivityGroupItem(in);
        }

        public ActivityGroupItem[] newArray(int size) {
            return new ActivityGroupItem[size];
        }
    };

}
