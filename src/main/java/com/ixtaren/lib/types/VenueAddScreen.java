/*
 * Lists four screen kinds, each mapped by Gson's @SerializedName to a lowercase JSON name, and
 * parcels each constant as its ordinal int.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public enum VenueAddScreen implements Parcelable {
    @SerializedName("category")CATEGORY,
    @SerializedName("chain")CHAIN,
    @SerializedName("supervenue")SUPERVENUE,
    @SerializedName("private")PRIVATE;

    public static final Creator<VenueAddScreen> CREATOR = new Creator<VenueAddScreen>() {
        @Override
        public VenueAddScreen createFromParcel(Parcel in) {
            // The int that is read is used as an index into values(), so the order of the
            // constants defines the parcel format. For example, PRIVATE is written as 3 and read
            // back as values()[3].
            return VenueAddScreen.values()[in.readInt()];
        }

        @Override
        public VenueAddScreen[] newArray(int size) {
            return new VenueAddScreen[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
