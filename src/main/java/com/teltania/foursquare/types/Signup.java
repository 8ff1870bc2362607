/*
 * Carries the outcome of creating an account: an access token string and the new User.
 * writeToParcel writes the token first and then the User as a nested Parcelable. The private
 * constructor reads them in that same order.
 */
package com.teltania.foursquare.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltania.foursquare.util.ParcelUtils;

/**
 * The result of creating an account: the new user and the token to sign requests with.
 */
public class Signup implements FoursquareType, Parcelable {

    public static final Parcelable.Creator<Signup> CREATOR = new Parcelable.Creator<Signup>() {
        public Signup createFromParcel(Parcel in) {
            return new Signup(in);
        }

        public Signup[] newArray(int size) {
            return new Signup[size];
        }
    };

    private String mAccessToken;
    private User mUser;

    public Signup() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    private Signup(Parcel in) {
        mAccessToken = ParcelUtils.readStringFromParcel(in);
        // User's class loader resolves the stored class name. A null user reads back as null.
        mUser = in.readParcelable(User.class.getClassLoader());
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        mUser = user;
    }

    /**
     * Token before user. Keep both sides in step.
     */
    public void writeToParcel(Parcel out, int flags) {
        ParcelUtils.writeStringToParcel(out, mAccessToken);
        out.writeParcelable(mUser, flags);
    }

    public int describeContents() {
        return 0;
    }
}
