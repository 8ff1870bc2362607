/*
 * Wraps one TipList so the response can be passed in a Parcel; the list is written and read as a
 * single nested Parcelable.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class TipListResponse implements Parcelable, FoursquareType {
    private TipList list;

    public TipListResponse(Parcel in) {
        // The TipList class loader resolves the nested class, and a null list written by
        // writeToParcel reads back as null.
        list = in.readParcelable(TipList.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(list, flags);
    }

    public static final Creator<TipListResponse> CREATOR = new Creator<TipListResponse>() {
        @Override
        public TipListResponse createFromParcel(Parcel in) {
            return new TipListResponse(in);
        }

        @Override
        public TipListResponse[] newArray(int size) {
            return new TipListResponse[size];
        }
    };

    public TipList getList() {
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
