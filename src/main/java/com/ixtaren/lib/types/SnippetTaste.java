/*
 * Wraps one Group of Taste items and parcels it as a single writeParcelable slot, read back with
 * Group's class loader. A null group round-trips as null.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class SnippetTaste implements FoursquareType, Parcelable {
    private Group<Taste> items;

    public SnippetTaste() {
    }

    protected SnippetTaste(Parcel in) {
        // Group's loader is used because the stored class name is that of the Group, not of Taste.
        items = in.readParcelable(Group.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(items, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SnippetTaste> CREATOR = new Parcelable.Creator<SnippetTaste>() {
        @Override
        public SnippetTaste createFromParcel(Parcel in) {
            return new SnippetTaste(in);
        }

        @Override
        public SnippetTaste[] newArray(int size) {
            return new SnippetTaste[size];
        }
    };

    public Group<Taste> getItems() {
        return items;
    }

    public void setItems(Group<Taste> items) {
        this.items = items;
    }

}
