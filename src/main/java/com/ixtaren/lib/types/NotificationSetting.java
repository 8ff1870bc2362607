/*
 * Holds a setting's name, description and on/off value and round-trips them through an Android
 * Parcel, carrying the value as an int.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationSetting implements FoursquareType, Parcelable {
    private String name;
    private String description;
    /**
     * Defaults to false with the no-argument constructor.
     */
    private boolean value;

    public NotificationSetting() {
    }

    protected NotificationSetting(Parcel in) {
        // Name then description, as written; both are strings, so a misorder swaps them silently.
        name = in.readString();
        description = in.readString();
        // Only 1 counts as true; since writeToParcel writes 1 or 0, a round trip keeps the value,
        // and any other int reads as false.
        value = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(description);
        dest.writeInt(value ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<NotificationSetting> CREATOR = new Parcelable.Creator<NotificationSetting>() {
        @Override
        public NotificationSetting createFromParcel(Parcel in) {
            return new NotificationSetting(in);
        }

        @Override
        public NotificationSetting[] newArray(int size) {
            return new NotificationSetting[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }

}
