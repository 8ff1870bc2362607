/*
 * Pairs a count with a Group of items of type T and makes both parcelable; the count is stored as
 * given and is never computed from the items.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A count with the items behind it, for example the categories or countries of a status.
 */
public class StatusItemList<T extends FoursquareType> implements FoursquareType, Parcelable {
    /**
     * Only the parcel constructor assigns this field and items; the class has no setters.
     */
    private int count;
    private Group<T> items;

    public StatusItemList() {
    }

    protected StatusItemList(Parcel in) {
        count = in.readInt();
        items = in.readParcelable(Group.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        dest.writeParcelable(items, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The creator is raw because T is erased at run time, so nothing here checks the element type
     * of the restored Group.
     */
    public static final Parcelable.Creator<StatusItemList> CREATOR = new Parcelable.Creator<StatusItemList>() {
        @Override
        public StatusItemList createFromParcel(Parcel in) {
            return new StatusItemList(in);
        }

        @Override
        public StatusItemList[] newArray(int size) {
            return new StatusItemList[size];
        }
    };

    public int getCount() {
        return count;
    }

    public Group<T> getItems() {
        return items;
    }
}
