package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class SnippetFacePile implements FoursquareType, Parcelable {
    private Group<FacePile> items;
    private int count;

    public SnippetFacePile() {
    }

    protected SnippetFacePile(Parcel in) {
        items = in.readParcelable(Group.class.getClassLoader());
        count = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(items, flags);
        dest.writeInt(count);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SnippetFacePile> CREATOR = new Parcelable.Creator<SnippetFacePile>() {
        @Override
        public SnippetFacePile createFromParcel(Parcel in) {
            return new SnippetFacePile(in);
        }

        @Override
        public SnippetFacePile[] newArray(int size) {
            return new SnippetFacePile[size];
        }
    };

    public Group<FacePile> getItems() {
        return items;
    }

    public void setItems(Group<FacePile> items) {
        this.items = items;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
