/*
 * Holds a gravity string and an id, and moves them across an Android Parcel by writing and reading
 * the two strings in one fixed order.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoLayoutDetail implements Parcelable, FoursquareType {

    private String gravity;
    private String id;

    /**
     * Reads gravity and then id, matching the order writeToParcel writes them; swapping either
     * side would swap the two values in the rebuilt object.
     */
    protected PhotoLayoutDetail(Parcel in) {
        gravity = in.readString();
        id = in.readString();
    }

    public String getGravity() {
        return gravity;
    }

    public String getId() {
        return id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gravity);
        dest.writeString(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PhotoLayoutDetail> CREATOR = new Parcelable.Creator<PhotoLayoutDetail>() {
        @Override
        public PhotoLayoutDetail createFromParcel(Parcel in) {
            return new PhotoLayoutDetail(in);
        }

        @Override
        public PhotoLayoutDetail[] newArray(int size) {
            return new PhotoLayoutDetail[size];
        }
    };
}
