package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationSettingsResponse implements FoursquareType, Parcelable {
    private Group<NotificationSettingsSection> sections;

    public NotificationSettingsResponse() {
    }

    protected NotificationSettingsResponse(Parcel in) {
        sections = in.readParcelable(Group.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(sections, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<NotificationSettingsResponse> CREATOR = new Parcelable.Creator<NotificationSettingsResponse>() {
        @Override
        public NotificationSettingsResponse createFromParcel(Parcel in) {
            return new NotificationSettingsResponse(in);
        }

        @Override
        public NotificationSettingsResponse[] newArray(int size) {
            return new NotificationSettingsResponse[size];
        }
    };

    public Group<NotificationSettingsSection> getSections() {
        return sections;
    }

    public void setSections(Group<NotificationSettingsSection> sections) {
        this.sections = sections;
    }

}
