/*
 * Bundles the access token string with the User and Settings returned alongside it, and parcels
 * them in the order token, user, settings. The user and settings are nested parcelables. Each is
 * written with its class name by writeParcelable and rebuilt through its own CREATOR, so a
 * Settings here carries all of its own fields in its own fixed order.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The result of a signup or login: the token, the user and their settings.
 */
public class Signup implements FoursquareType, Parcelable {
    private String accessToken;
    private User user;
    private Settings settings;

    public Signup() {
    }

    protected Signup(Parcel in) {
        accessToken = in.readString();
        user = in.readParcelable(User.class.getClassLoader());
        // Read after the user because it is written after it. Either may be null and then comes
        // back null.
        settings = in.readParcelable(Settings.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accessToken);
        dest.writeParcelable(user, flags);
        dest.writeParcelable(settings, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Signup> CREATOR = new Parcelable.Creator<Signup>() {
        @Override
        public Signup createFromParcel(Parcel in) {
            return new Signup(in);
        }

        @Override
        public Signup[] newArray(int size) {
            return new Signup[size];
        }
    };

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Settings getSettings() {
        return settings;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

}
