/*
 * Parcelable section of notification settings, made of a header string and a Group of
 * NotificationSetting items. The header is written through ParcelUtils, and the list is written as
 * generic Parcel values and read back into a fresh Group.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

public class NotificationSettingsSection implements Parcelable, FoursquareType {
    private String header;
    private Group<NotificationSetting> settings;

    NotificationSettingsSection(Parcel source) {
        header = ParcelUtils.readString(source);
        // readList appends into an existing list, so an empty Group is created first. A null
        // settings list written by writeList is read back as an empty Group, not null.
        settings = new Group<NotificationSetting>();
        // NotificationSetting's class loader is passed so that each parcelled element can be
        // rebuilt as that type.
        source.readList(settings, NotificationSetting.class.getClassLoader());
    }

    /**
     * @return the header
     */
    public String getHeader() {
        return header;
    }

    /**
     * @return the settings
     */
    public Group<NotificationSetting> getSettings() {
        return settings;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeString(dest, header);
        // Each setting is written as a generic Parcel value, so it is read back only through the
        // readList call in the Parcel constructor.
        dest.writeList(settings);
    }

    public static final Parcelable.Creator<NotificationSettingsSection> CREATOR = new Parcelable.Creator<NotificationSettingsSection>() {
        @Override
        public NotificationSettingsSection createFromParcel(Parcel parcel) {
            return new NotificationSettingsSection(parcel);
        }

        @Override
        public NotificationSettingsSection[] newArray(int i) {
            return new NotificationSettingsSection[i];
        }
    };
}
