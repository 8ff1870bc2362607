/*
 * Holds ad configuration: Facebook ad settings read from the JSON key facebook, an array of feed
 * ad indexes and an array of provider strings. It parcels these three in a fixed order that the
 * protected constructor mirrors.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AdSettings implements Parcelable, FoursquareType {

    @SerializedName(value="facebook")
    private FacebookAdSettings facebookAdSettings;
    private int[] feedAdIndexes;
    private String[] providers;

    public FacebookAdSettings getFacebookAdSettings() {
        return facebookAdSettings;
    }

    public int[] getFeedAdIndexes() {
        // Returns the stored array itself, so a caller's change to it is seen by this object.
        return feedAdIndexes;
    }

    public String[] getProviders() {
        return providers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(facebookAdSettings, flags);
        // The array writers record a null array so createIntArray and createStringArray return
        // null; otherwise they return a new array with the same length and values.
        dest.writeIntArray(feedAdIndexes);
        dest.writeStringArray(providers);
    }

    public AdSettings() {}

    protected AdSettings(Parcel in) {
        facebookAdSettings = in.readParcelable(FacebookAdSettings.class.getClassLoader());
        feedAdIndexes = in.createIntArray();
        providers = in.createStringArray();
    }

    public static final Creator<AdSettings> CREATOR = new Creator<AdSettings>() {
        public AdSettings createFromParcel(Parcel source) {
            return new AdSettings(source);
        }

        public AdSettings[] newArray(int size) {
            return new AdSettings[size];
        }
    };
}
