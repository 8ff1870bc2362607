package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a prompt carries besides its question and options: the location it is about (e.g. the
 * venue's spot on the map a "where is this place?" prompt shows).
 */
public class PromptExtraInfo implements FoursquareType, Parcelable {
    private Venue.Location location;

    public PromptExtraInfo() {
    }

    protected PromptExtraInfo(Parcel in) {
        location = in.readParcelable(Venue.Location.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(location, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PromptExtraInfo> CREATOR = new Parcelable.Creator<PromptExtraInfo>() {
        @Override
        public PromptExtraInfo createFromParcel(Parcel in) {
            return new PromptExtraInfo(in);
        }

        @Override
        public PromptExtraInfo[] newArray(int size) {
            return new PromptExtraInfo[size];
        }
    };

    public Venue.Location getLocation() {
        return location;
    }

    public void setLocation(Venue.Location location) {
        this.location = location;
    }
}
