/*
 * Parcelable key/value pair describing a mute, with plain getters and setters. Both strings are
 * written and read through the ParcelUtils string helpers, key first and then value.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

public class Mute implements Parcelable, FoursquareType {

    private String key;
    private String value;

    public Mute() {
    }

    /**
     * @param key the key to set
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * @return the key
     */
    public String getKey() {
        return key;
    }

    /**
     * @param value the value to set
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * @return the value
     */
    public String getValue() {
        return value;
    }

    /**
     * Reads key first and then value, the same order writeToParcel uses; swapping either side
     * would exchange the two fields.
     */
    Mute(Parcel source) {
        this.key = ParcelUtils.readString(source);
        this.value = ParcelUtils.readString(source);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeString(dest, key);
        ParcelUtils.writeString(dest, value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable.Creator rebuilds instances through the package-private Parcel constructor.
     */
    public static final Parcelable.Creator<Mute> CREATOR = new Parcelable.Creator<Mute>() {
        @Override
        public Mute createFromParcel(Parcel source) {
            return new Mute(source);
        }

        @Override
        public Mute[] newArray(int size) {
            return new Mute[size];
        }
    };
}
