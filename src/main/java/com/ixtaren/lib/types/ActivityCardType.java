/*
 * Lists the kinds of activity card, each bound by Gson to the JSON string in its SerializedName,
 * and parcels a constant as its ordinal.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public enum ActivityCardType implements Parcelable {
    @SerializedName(value="checkin")
    CHECKIN,

    @SerializedName(value="passiveLocation")
    PASSIVE,

    @SerializedName(value="promotedTip")
    PROMOTED_TIP,

    @SerializedName(value="bulletin")
    BULLETIN,

    @SerializedName(value="facebookAd")
    FACEBOOK_AD,

    @SerializedName(value="carousel")
    CAROUSEL,

    @SerializedName(value="imageAd")
    IMAGE_AD;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the ordinal is written, so reordering or inserting constants changes which constant
        // an already written value maps to.
        dest.writeInt(ordinal());
    }

    public static final Parcelable.Creator<ActivityCardType> CREATOR = new Creator<ActivityCardType>() {
        @Override
        public ActivityCardType createFromParcel(Parcel source) {
            // Indexes values() with the stored ordinal; a number outside 0 to 6 throws
            // ArrayIndexOutOfBoundsException.
            return ActivityCardType.values()[source.readInt()];
        }

        @Override
        public ActivityCardType[] newArray(int size) {
            return new ActivityCardType[size];
        }
    };
}
