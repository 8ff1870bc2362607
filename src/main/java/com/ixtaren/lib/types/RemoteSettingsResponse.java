/*
 * Holds a Group of RemoteSettingsSection. Because its one constructor is private, it can only be
 * built from a Parcel through CREATOR. The sections travel with writeList and readList, and each
 * section is rebuilt through its own Parcelable support.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class RemoteSettingsResponse implements Parcelable, FoursquareType {

    private Group<RemoteSettingsSection> sections;

    private RemoteSettingsResponse(Parcel in) {
        // A fresh Group is created first because readList appends into a list it is given. A
        // parcel that carried no items, or a null list, therefore yields an empty group rather
        // than null.
        sections = new Group<RemoteSettingsSection>();
        in.readList(sections, RemoteSettingsSection.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(sections);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Group<RemoteSettingsSection> getSections() {
        return sections;
    }

    public static final Creator<RemoteSettingsResponse> CREATOR = new Creator<RemoteSettingsResponse>() {
        public RemoteSettingsResponse createFromParcel(Parcel source) {
            return new RemoteSettingsResponse(source);
        }

        public RemoteSettingsResponse[] newArray(int size) {
            return new RemoteSettingsResponse[size];
        }
    };
}
