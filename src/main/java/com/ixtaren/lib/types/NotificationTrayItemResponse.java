/*
 * Wraps a Group of NotificationTrayItem and carries it through a Parcel as one nested Parcelable.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationTrayItemResponse implements Parcelable, FoursquareType {
    private Group<NotificationTrayItem> notifications;

    public NotificationTrayItemResponse() {

    }

    public NotificationTrayItemResponse(Parcel in) {
        // Uses Group's class loader so Android can rebuild the group; a null group written by
        // writeToParcel reads back as null.
        notifications = in.readParcelable(Group.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(notifications, flags);
    }

    public static final Creator<NotificationTrayItemResponse> CREATOR = new Creator<NotificationTrayItemResponse>() {
        public NotificationTrayItemResponse createFromParcel(Parcel source) {
            return new NotificationTrayItemResponse(source);
        }

        public NotificationTrayItemResponse[] newArray(int size) {
            return new NotificationTrayItemResponse[size];
        }
    };

    public Group<NotificationTrayItem> getNotifications() {
        return notifications;
    }

    public void setNotifications(Group<NotificationTrayItem> notifications) {
        this.notifications = notifications;
    }
}
