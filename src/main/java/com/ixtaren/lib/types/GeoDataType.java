/*
 * Lists the geo levels COUNTRY and ADMIN1, whose Gson names equal the constant names, and parcels
 * a constant as its ordinal.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public enum GeoDataType implements Parcelable {
    @SerializedName("COUNTRY") COUNTRY,
    @SerializedName("ADMIN1") ADMIN1;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }

    public static final Parcelable.Creator<GeoDataType> CREATOR = new Parcelable.Creator<GeoDataType>() {
        public GeoDataType createFromParcel(Parcel source) {
            // Indexes values() with the stored ordinal, so 0 gives COUNTRY and 1 gives ADMIN1.
            return values()[source.readInt()];
        }

        public GeoDataType[] newArray(int size) {
            return new GeoDataType[size];
        }
    };
}
