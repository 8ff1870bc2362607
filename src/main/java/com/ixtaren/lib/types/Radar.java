/*
 * Pairs a request marker string with a group of radar data messages and copies both through a
 * Parcel, the string first and the group second.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class Radar implements FoursquareType, Parcelable {
    private String requestMarker;
    private Group<RadarData> messages;

    public Radar() {
    }

    protected Radar(Parcel in) {
        requestMarker = in.readString();
        // The group is rebuilt from the class name that writeParcelable stored, found with the
        // Group class loader; a null group stays null.
        messages = in.readParcelable(Group.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(requestMarker);
        dest.writeParcelable(messages, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework uses this field to rebuild radars, so it must stay public static final and
     * named CREATOR.
     */
    public static final Parcelable.Creator<Radar> CREATOR = new Parcelable.Creator<Radar>() {
        @Override
        public Radar createFromParcel(Parcel in) {
            return new Radar(in);
        }

        @Override
        public Radar[] newArray(int size) {
            return new Radar[size];
        }
    };

    public String getRequestMarker() {
        return requestMarker;
    }

    public void setRequestMarker(String requestMarker) {
        this.requestMarker = requestMarker;
    }

    public Group<RadarData> getMessages() {
        return messages;
    }

    public void setMessages(Group<RadarData> messages) {
        this.messages = messages;
    }

}
