/*
 * Holds the User and access token from a set-password reply, and can only be rebuilt from a Parcel
 * through CREATOR because its constructor is private. The user is read before the token, which
 * matches writeToParcel's order.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class SetPasswordResponse implements Parcelable, FoursquareType {
    private User user;
    private String access_token;

    private SetPasswordResponse(Parcel in) {
        // A null user written out reads back as null, and the token string may likewise come back
        // null.
        user = in.readParcelable(User.class.getClassLoader());
        access_token = in.readString();
    }

    public String getAccessToken() {
        return access_token;
    }

    public User getUser() {
        return user;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(user, flags);
        dest.writeString(access_token);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SetPasswordResponse> CREATOR = new Creator<SetPasswordResponse>() {
        public SetPasswordResponse createFromParcel(Parcel source) {
            return new SetPasswordResponse(source);
        }

        public SetPasswordResponse[] newArray(int size) {
            return new SetPasswordResponse[size];
        }
    };
}
