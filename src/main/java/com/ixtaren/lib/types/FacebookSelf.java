/*
 * Holds one account-lookup response: a type string, an access token, an error message, the user,
 * their settings, a friend group and third-party user data, and lets it travel between Android
 * components as a Parcelable. The getters and setters only read and write fields. writeToParcel
 * and the Parcel constructor must handle the same seven fields in the same order, because a Parcel
 * is read back by position, not by name.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class FacebookSelf implements FoursquareType, Parcelable {
    /**
     * Intended values for type; nothing in this class checks that type actually holds one of them.
     */
    public static final String TYPE_ERROR = "error";
    public static final String TYPE_EXISTING = "existing";
    public static final String TYPE_NEW = "new";

    private String type;
    private Group<User> friends;
    /**
     * Has a getter but no setter, so outside code can only fill it through the Parcel constructor.
     */
    private String access_token;
    private String error;
    private User user;
    private Settings settings;
    private ThirdPartyUserData data;

    public String getAccessToken() {
        return access_token;
    }

    public ThirdPartyUserData getData() {
        return data;
    }

    public String getError() {
        return error;
    }

    public Group<User> getFriends() {
        return friends;
    }

    public Settings getSettings() {
        return settings;
    }

    public String getType() {
        return type;
    }

    public User getUser() {
        return user;
    }

    public void setData(ThirdPartyUserData data) {
        this.data = data;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setFriends(Group<User> friends) {
        this.friends = friends;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order fixes the parcel layout: type, friends, access_token, error, user, settings,
        // data. The Parcel constructor reads in exactly this order, so adding or moving a field
        // means changing both places.
        dest.writeString(type);
        dest.writeParcelable(friends, flags);
        dest.writeString(access_token);
        dest.writeString(error);
        dest.writeParcelable(user, flags);
        dest.writeParcelable(settings, flags);
        dest.writeParcelable(data, flags);
    }

    public final static Creator<FacebookSelf> CREATOR = new Creator<FacebookSelf>() {
        @Override
        public FacebookSelf createFromParcel(Parcel source) {
            return new FacebookSelf(source);
        }

        @Override
        public FacebookSelf[] newArray(int size) {
            return new FacebookSelf[size];
        }
    };

    /**
     * Package-private, so only CREATOR and code in this package can rebuild an instance. Each
     * nested object is read with its declared class's loader so Android can find that class.
     */
    FacebookSelf(Parcel src) {
        type = src.readString();
        friends = src.readParcelable(Group.class.getClassLoader());
        access_token = src.readString();
        error = src.readString();
        user = src.readParcelable(User.class.getClassLoader());
        settings = src.readParcelable(Settings.class.getClassLoader());
        data = src.readParcelable(ThirdPartyUserData.class.getClassLoader());
    }
}
