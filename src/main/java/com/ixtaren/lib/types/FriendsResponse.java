/*
 * Holds a Friends value, a group of followed users and a checksum string, and moves all three
 * through a Parcel. writeToParcel writes friends, following, then checksum, and the Parcel
 * constructor reads them in that same order. The public no-arg constructor leaves all three fields
 * null.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class FriendsResponse implements Parcelable, FoursquareType {

    private Friends friends;

    private Group<User> following;
    private String checksum;

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }


    /**
     * Private, so outside code can rebuild an instance from a Parcel only through CREATOR.
     */
    private FriendsResponse(Parcel in) {
        this.friends = in.readParcelable(Friends.class.getClassLoader());
        this.following = in.readParcelable(Group.class.getClassLoader());
        this.checksum = in.readString();
    }

    public static final Creator<FriendsResponse> CREATOR = new Creator<FriendsResponse>() {
        public FriendsResponse createFromParcel(Parcel source) {
           return new FriendsResponse(source);
        }
        public FriendsResponse[] newArray(int size) {
            return new FriendsResponse[size];
        }
    };

    public Friends getFriends() {
        return this.friends;
    }
    
    public void setFriends(Friends friends) {
        this.friends = friends;
    }
    
    
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.friends, flags);
        dest.writeParcelable(this.following, flags);
        dest.writeString(this.checksum);
    }

    public FriendsResponse() {
    }


}
