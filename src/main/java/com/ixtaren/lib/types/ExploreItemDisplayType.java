/*
 * Each constant carries, through @SerializedName, the JSON string that Gson maps to it. Across
 * Android parcels the enum travels only as its position in declaration order.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * An explore item can be any number of display types (ex: venue card, taste upsell). This enum contains the
 * display types that explore items are parsed to.
 */
public enum ExploreItemDisplayType implements Parcelable {
    @SerializedName("venue") VENUE,
    @SerializedName("headerAndChips") HEADER_AND_CHIPS,
    @SerializedName("slimSingleTapTarget") SLIM_SINGLE_TAP_TARGET,
    @SerializedName("headerAndPanels") HEADER_AND_PANELS,
    @SerializedName("slimPathTarget") SLIM_PATH_TARGET,
    @SerializedName("escapeHatchTapTarget") ESCAPE_HATCH_TAP_TARGET,
    @SerializedName("tasteUpsell") TASTE_UPSELL,
    @SerializedName("signUp") SIGN_UP,
    @SerializedName("lensUpsell") LENS_UPSELL,
    @SerializedName("inlineBannerAd") INLINE_BANNER_AD,
    @SerializedName("lists") LISTS,
    @SerializedName("netPromoterScore") NET_PROMOTER_SCORE;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the ordinal is written, so reordering, inserting or removing constants changes
        // which type a stored number maps to; for example, HEADER_AND_CHIPS is written as 1.
        dest.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<ExploreItemDisplayType> CREATOR = new Parcelable.Creator<ExploreItemDisplayType>() {
        public ExploreItemDisplayType createFromParcel(Parcel in) {
            // Indexes straight into values(), so a number outside 0 to 11 for these twelve
            // constants throws ArrayIndexOutOfBoundsException.
            return ExploreItemDisplayType.values()[in.readInt()];
        }

        public ExploreItemDisplayType[] newArray(int size) {
            return new ExploreItemDisplayType[size];
        }
    };
}
