/*
 * Parcels a color value with two optional string ids and rebuilds it from a parcel in the same
 * order: the int first, then each id as a null flag and, when present, the string.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_Venue_Color extends $AutoValue_Venue_Color {
    AutoValue_Venue_Color(int value, String photoId, String chainId) {
        super(value, photoId, chainId);
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getValue());
        // Writes 1 alone for a null id and 0 then the string otherwise, so the reader knows
        // whether a string follows.
        if (getPhotoId() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getPhotoId());
        }
        if (getChainId() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getChainId());
        }
    }

    public static final Parcelable.Creator<AutoValue_Venue_Color> CREATOR = new Parcelable.Creator<AutoValue_Venue_Color>() {
        @Override
        public AutoValue_Venue_Color createFromParcel(Parcel in) {
            // Each flag is read before its string, mirroring writeToParcel.
            return new AutoValue_Venue_Color(
                    in.readInt(), 
                    in.readInt() == 0 ? in.readString() : null, 
                    in.readInt() == 0 ? in.readString() : null);
        }

        @Override
        public AutoValue_Venue_Color[] newArray(int size) {
            return new AutoValue_Venue_Color[size];
        }
    };
}
