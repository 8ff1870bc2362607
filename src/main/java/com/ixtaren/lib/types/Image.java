/*
 * Wraps one image path string, fullPath, and parcels it through an Android Parcel.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class Image implements FoursquareType, Parcelable {
    /**
     * Kept as one string exactly as given; nothing here builds it from parts or checks it.
     */
    private String fullPath;

    public Image() {
    }

    protected Image(Parcel in) {
        // Mirrors the single writeString in writeToParcel; a null path reads back as null.
        fullPath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fullPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    public String getFullPath() {
        return fullPath;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

}
