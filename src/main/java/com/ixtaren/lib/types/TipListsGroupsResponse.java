/*
 * Wraps one Groups<TipList> value so it can be passed as a Parcelable. The no-arg constructor and
 * setLists fill it in code, and the Parcel constructor and writeToParcel carry it between
 * components. Its only field is written with writeParcelable, which also writes the value's class,
 * so a null lists field is restored as null.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class TipListsGroupsResponse implements Parcelable, FoursquareType {

    private Groups<TipList> lists;

    @SuppressWarnings("UnusedDeclaration")
    public TipListsGroupsResponse() { }

    @SuppressWarnings("UnusedDeclaration")
    public TipListsGroupsResponse(Parcel in) {
        // Reads with the Groups class loader so the class name written by writeParcelable can be
        // resolved; this must stay the mirror of writeToParcel.
        lists = in.readParcelable(Groups.class.getClassLoader());
    }

    @SuppressWarnings("UnusedDeclaration")
    public Groups<TipList> getGroups() {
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

    public static final Creator<TipListsGroupsResponse> CREATOR = new Creator<TipListsGroupsResponse>() {
        @Override
        public TipListsGroupsResponse createFromParcel(Parcel parcel) {
            return new TipListsGroupsResponse(parcel);
        }

        @Override
        public TipListsGroupsResponse[] newArray(int size) {
            return new TipListsGroupsResponse[size];
        }
    };

    @SuppressWarnings("UnusedDeclaration")
    public void setLists(Groups<TipList> lists) {
        this.lists = lists;
    }
}
