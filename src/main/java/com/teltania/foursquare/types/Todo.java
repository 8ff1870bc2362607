/*
 * Stores a saved to-do as an id, a creation time and the Tip it refers to, and parcels them in
 * that order. The private Parcel constructor reads a string, a long, then the nested Tip. Any new
 * field must go in the same slot on both sides.
 */
package com.teltania.foursquare.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltania.foursquare.util.ParcelUtils;

/**
 * A tip the user saved to do.
 */
public class Todo implements FoursquareType, Parcelable {

    public static final Parcelable.Creator<Todo> CREATOR = new Parcelable.Creator<Todo>() {
        public Todo createFromParcel(Parcel in) {
            return new Todo(in);
        }

        public Todo[] newArray(int size) {
            return new Todo[size];
        }
    };

    private String mId;
    /**
     * Parcelled as a long. It is 0 until set.
     */
    private long mCreatedAt;
    private Tip mTip;

    public Todo() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    private Todo(Parcel in) {
        mId = ParcelUtils.readStringFromParcel(in);
        mCreatedAt = in.readLong();
        // A null tip written by writeParcelable reads back as null here.
        mTip = in.readParcelable(Tip.class.getClassLoader());
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public long getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(long createdAt) {
        mCreatedAt = createdAt;
    }

    public Tip getTip() {
        return mTip;
    }

    public void setTip(Tip tip) {
        mTip = tip;
    }

    public void writeToParcel(Parcel out, int flags) {
        ParcelUtils.writeStringToParcel(out, mId);
        out.writeLong(mCreatedAt);
        out.writeParcelable(mTip, flags);
    }

    public int describeContents() {
        return 0;
    }
}
