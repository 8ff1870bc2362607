/*
 * Wraps one User so the response can be parcelled, with a getter and a setter for it.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The "response" of the user endpoints: {"user": {...}}.
 */
public class UserResponse implements FoursquareType, Parcelable {
    private User user;

    public UserResponse() {
    }

    protected UserResponse(Parcel in) {
        // User's class loader lets the parcel find its creator; a user written as null reads back
        // as null.
        user = in.readParcelable(User.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are passed to the User unchanged.
        dest.writeParcelable(user, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<UserResponse> CREATOR = new Parcelable.Creator<UserResponse>() {
        @Override
        public UserResponse createFromParcel(Parcel in) {
            return new UserResponse(in);
        }

        @Override
        public UserResponse[] newArray(int size) {
            return new UserResponse[size];
        }
    };

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

}
