/*
 * Pairs a checkin with the notifications produced for it and carries both through a Parcel. The
 * checkin is written with writeParcelable and the notifications as a typed list rebuilt through
 * CheckinsAddNotification.CREATOR, in that order on both sides. The only constructor reads from a
 * Parcel; the setters then let either value be replaced.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MultiCheckinNotifications implements Parcelable, FoursquareType {
    private Checkin checkin;
    private List<CheckinsAddNotification> notifications;

    protected MultiCheckinNotifications(Parcel in) {
        checkin = in.readParcelable(Checkin.class.getClassLoader());
        notifications = in.createTypedArrayList(CheckinsAddNotification.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(checkin, flags);
        dest.writeTypedList(notifications);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MultiCheckinNotifications> CREATOR = new Creator<MultiCheckinNotifications>() {
        @Override
        public MultiCheckinNotifications createFromParcel(Parcel in) {
            return new MultiCheckinNotifications(in);
        }

        @Override
        public MultiCheckinNotifications[] newArray(int size) {
            return new MultiCheckinNotifications[size];
        }
    };

    public void setCheckin(Checkin checkin) {
        this.checkin = checkin;
    }

    public Checkin getCheckin() {
        return checkin;
    }

    /**
     * Accepts an ArrayList, while the field and the getter use List. The getter returns the same
     * reference that was passed in here.
     */
    public void setNotifications(ArrayList<CheckinsAddNotification> notifications) {
        this.notifications = notifications;
    }

    public List<CheckinsAddNotification> getNotifications() {
        return notifications;
    }
}
