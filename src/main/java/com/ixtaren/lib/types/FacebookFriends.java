/*
 * Parcelable pair of a Group of friends and a checksum string, written in the order friends then
 * checksum and read back in the same order. The group is read with Group's class loader, which it
 * uses to restore the nested parcelable.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class FacebookFriends implements Parcelable, FoursquareType {

    private Group<FacebookFriend> friends;
    private String checksum;

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    /**
     * Package-private; other packages obtain instances through CREATOR. The read order must mirror
     * writeToParcel.
     */
    FacebookFriends(Parcel in) {
        friends = in.readParcelable(Group.class.getClassLoader());
        checksum = in.readString();
    }

    public Group<FacebookFriend> getFriends() {
        return friends;
    }

    public void setFriends(Group<FacebookFriend> friends) {
        this.friends = friends;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(friends, flags);
        dest.writeString(checksum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<FacebookFriends> CREATOR = new Parcelable.Creator<FacebookFriends>() {
        @Override
        public FacebookFriends createFromParcel(Parcel in) {
            return new FacebookFriends(in);
        }

        @Override
        public FacebookFriends[] newArray(int size) {
            return new FacebookFriends[size];
        }
    };
}
