/*
 * A titled section of RemoteSetting entries, which can only be rebuilt from a Parcel through
 * CREATOR because its constructor is private. The header string is read before the list, the same
 * order writeToParcel uses.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class RemoteSettingsSection implements Parcelable, FoursquareType {

    private String header;
    private Group<RemoteSetting> settings;

    private RemoteSettingsSection(Parcel in) {
        header = in.readString();
        // readList fills a list it is handed, so settings starts as an empty Group, and a parcel
        // that carried a null list therefore yields an empty group rather than null.
        settings = new Group<RemoteSetting>();
        in.readList(settings, RemoteSetting.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(header);
        dest.writeList(settings);
    }

    public String getHeader() {
        return header;
    }

    public Group<RemoteSetting> getSettings() {
        return settings;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RemoteSettingsSection> CREATOR = new Creator<RemoteSettingsSection>() {
        public RemoteSettingsSection createFromParcel(Parcel source) {
            return new RemoteSettingsSection(source);
        }

        public RemoteSettingsSection[] newArray(int size) {
            return new RemoteSettingsSection[size];
        }
    };
}
