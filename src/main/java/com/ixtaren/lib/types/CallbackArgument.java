/*
 * A key and value pair that can be built empty or from both strings, and carried in a Parcel as
 * two strings, key first.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One key and value sent with a callback uri.
 */
public class CallbackArgument implements FoursquareType, Parcelable {
    private String key;
    private String value;

    public CallbackArgument() {
    }

    /**
     * Either argument may be null; nothing checks them.
     */
    public CallbackArgument(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Reads key, then value, the order writeToParcel writes them; a null string that was written
     * comes back null.
     */
    protected CallbackArgument(Parcel in) {
        key = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds the pair through this field, which must be named CREATOR for Parcelable.
     */
    public static final Parcelable.Creator<CallbackArgument> CREATOR = new Parcelable.Creator<CallbackArgument>() {
        @Override
        public CallbackArgument createFromParcel(Parcel in) {
            return new CallbackArgument(in);
        }

        @Override
        public CallbackArgument[] newArray(int size) {
            return new CallbackArgument[size];
        }
    };

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
