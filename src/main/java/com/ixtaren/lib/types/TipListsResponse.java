/*
 * Wraps one Group<TipList> for Parcelable transport, built either through the no-arg constructor
 * and setLists or from a Parcel. The parcel holds just that one value, written by writeParcelable
 * together with its class name, and read back with the Group class loader. A null lists field
 * therefore comes back as null after the round trip.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class TipListsResponse implements Parcelable, FoursquareType {

    private Group<TipList> lists;

    @SuppressWarnings("UnusedDeclaration")
    public TipListsResponse() { }

    @SuppressWarnings("UnusedDeclaration")
    public TipListsResponse(Parcel in) {
        lists = in.readParcelable(Group.class.getClassLoader());
    }

    @SuppressWarnings("UnusedDeclaration")
    public Group<TipList> getLists() {
        return lists;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(lists, i);
    }

    public static final Creator<TipListsResponse> CREATOR = new Creator<TipListsResponse>() {
        @Override
        public TipListsResponse createFromParcel(Parcel parcel) {
            return new TipListsResponse(parcel);
        }

        @Override
        public TipListsResponse[] newArray(int size) {
            return new TipListsResponse[size];
        }
    };

    @SuppressWarnings("UnusedDeclaration")
    public void setLists(Group<TipList> lists) {
        this.lists = lists;
    }
}
