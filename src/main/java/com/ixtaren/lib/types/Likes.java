/*
 * Pairs a group of users who liked something with a boolean like state and carries both through a
 * Parcel. The setters let code fill an instance made with the public no-arg constructor.
 * writeToParcel and the private Parcel constructor must use the same order: the group first, then
 * the flag.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class Likes implements Parcelable, FoursquareType {

    private Group<User> likes;
    private boolean like;

    public Group<User> getLikes() {
        return likes;
    }

    public void setLikes(Group<User> likes) {
        this.likes = likes;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.likes, flags);
        // Stores the boolean as 1 or 0. Any other int read back becomes false, because the
        // constructor tests for == 1.
        dest.writeInt(this.like ? 1 : 0);
    }

    public Likes() {
    }

    private Likes(Parcel in) {
        this.likes = in.readParcelable(Group.class.getClassLoader());
        this.like = in.readInt() == 1;
    }

    public static final Parcelable.Creator<Likes> CREATOR = new Parcelable.Creator<Likes>() {
        public Likes createFromParcel(Parcel source) {
            return new Likes(source);
        }

        public Likes[] newArray(int size) {
            return new Likes[size];
        }
    };
}
