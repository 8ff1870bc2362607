/*
 * User subclass that also carries a second User and exposes ids with an "fb-" prefix. getId adds
 * the prefix when the stored id lacks it, and getPhoto strips it again to build a Graph API
 * picture URL. Parcel data is the parent's fields followed by the wrapped user.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class FacebookFriend extends User {

    private User user;

    FacebookFriend(Parcel in) {
        super(in);
        user = in.readParcelable(User.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(user, flags);
    }

    public static final Parcelable.Creator<FacebookFriend> CREATOR = new Parcelable.Creator<FacebookFriend>() {
        @Override
        public FacebookFriend createFromParcel(Parcel in) {
            return new FacebookFriend(in);
        }

        @Override
        public FacebookFriend[] newArray(int size) {
            return new FacebookFriend[size];
        }
    };

    public FacebookFriend() {}

    public void setUser(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }

    @Override
    public String getId() {
        // Requires a non-null parent id. For example "12345" becomes "fb-12345", while "fb-12345"
        // is returned unchanged.
        String id = super.getId();
        if (!id.startsWith("fb-")) {
            id = "fb-" + id;
        }
        return id;
    }

    @Override
    public Photo getPhoto() {
        String id = getId();
        // getId always returns the prefixed form, so the three-character prefix is always removed
        // here: "fb-12345" gives "12345".
        String facebookId = id.startsWith("fb-") ? id.substring(3) : id;
        return new Photo("https://graph.facebook.com/" + facebookId + "/picture?width=128&height=128");
    }

    /**
     * Stores the raw id; getId adds the prefix when it is read.
     */
    public void setFacebookId(String facebookId) {
        setId(facebookId);
    }
}
