/*
 * Wraps a single user so it can be passed through an Android Parcel; the user is written as a
 * nested Parcelable, and the parcel constructor reads it back.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class InviteLinkWrapper implements FoursquareType, Parcelable {
    private User user;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(user, flags);
    }

    protected InviteLinkWrapper(Parcel in) {
        // User's class loader lets the nested object be rebuilt, and a null user written by
        // writeParcelable reads back as null.
        user = in.readParcelable(User.class.getClassLoader());
    }

    public InviteLinkWrapper() {
    }

    public static final Creator<InviteLinkWrapper> CREATOR = new Creator<InviteLinkWrapper>() {
        @Override
        public InviteLinkWrapper createFromParcel(Parcel in) {
            return new InviteLinkWrapper(in);
        }

        @Override
        public InviteLinkWrapper[] newArray(int size) {
            return new InviteLinkWrapper[size];
        }
    };

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
