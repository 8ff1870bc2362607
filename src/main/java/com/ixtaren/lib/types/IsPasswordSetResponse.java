/*
 * Holds two flags, password set and has email, carried across a Parcel as two ints in a fixed
 * order.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class IsPasswordSetResponse implements Parcelable, FoursquareType {

    private boolean passwordSet;
    private boolean hasEmail;

    /**
     * The constructor is private, so within this class only CREATOR builds instances. Each flag
     * reads as true only for 1, in the order writeToParcel writes them.
     */
    private IsPasswordSetResponse(Parcel in) {
        passwordSet = in.readInt() == 1;
        hasEmail = in.readInt() == 1;
    }

    public boolean isPasswordSet() {
        return passwordSet;
    }

    public boolean hasEmail() {
        return hasEmail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(passwordSet ? 1 : 0);
        dest.writeInt(hasEmail ? 1 : 0);
    }

    public static final Creator<IsPasswordSetResponse> CREATOR = new Creator<IsPasswordSetResponse>() {
        @Override
        public IsPasswordSetResponse createFromParcel(Parcel in) {
            return new IsPasswordSetResponse(in);
        }

        @Override
        public IsPasswordSetResponse[] newArray(int size) {
            return new IsPasswordSetResponse[size];
        }
    };

}
