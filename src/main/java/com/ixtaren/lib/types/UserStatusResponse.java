/*
 * Wraps a single UserStatus for parceling. writeToParcel stores it as one nested parcelable and
 * the Parcel constructor restores it, including a null value.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class UserStatusResponse implements Parcelable, FoursquareType {
    /**
     * Package-private rather than private, so other classes in this package can read or assign it
     * directly without going through getStatus.
     */
    UserStatus status;

    public UserStatus getStatus() {
        return status;
    }

    protected UserStatusResponse(Parcel in) {
        status = in.readParcelable(UserStatus.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(status, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserStatusResponse> CREATOR = new Creator<UserStatusResponse>() {
        @Override
        public UserStatusResponse createFromParcel(Parcel in) {
            return new UserStatusResponse(in);
        }

        @Override
        public UserStatusResponse[] newArray(int size) {
            return new UserStatusResponse[size];
        }
    };
}
