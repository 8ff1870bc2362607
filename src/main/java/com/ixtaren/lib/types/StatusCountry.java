/*
 * Stores a name, the "cc" string and an int count, each with a getter and setter, and gives them a
 * Parcelable form so an instance can be put into a Bundle or Intent and rebuilt later. The parcel
 * constructor must read the three fields in exactly the order writeToParcel writes them.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A country the user has been to, with the number of visits.
 */
public class StatusCountry implements FoursquareType, Parcelable {
    private String name;
    private String cc;
    private int count;

    public StatusCountry() {
    }

    /**
     * Reads name, cc and count in the same order they are written; a string written as null comes
     * back as null.
     */
    protected StatusCountry(Parcel in) {
        name = in.readString();
        cc = in.readString();
        count = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(cc);
        dest.writeInt(count);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<StatusCountry> CREATOR = new Parcelable.Creator<StatusCountry>() {
        @Override
        public StatusCountry createFromParcel(Parcel in) {
            return new StatusCountry(in);
        }

        @Override
        public StatusCountry[] newArray(int size) {
            return new StatusCountry[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
