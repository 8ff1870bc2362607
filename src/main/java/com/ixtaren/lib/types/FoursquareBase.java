/*
 * Holds the id, comments, like and dislike flags and liked-by users shared by the types that
 * extend it, with plain getters and setters. equals and hashCode cover all five fields, and
 * writeToParcel and the Parcel constructor carry them in one fixed order. Subclasses such as
 * GeoData call super in both Parcel methods, so their own fields follow these five in the stream.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base class for Foursquare types
 */
public class FoursquareBase implements Parcelable, FoursquareType {
    private String id;
    /**
     * Starts as an empty group rather than null, unlike likes, so getComments returns a non-null
     * group until a setter or a Parcel read changes it.
     */
    private Group<Comment> comments = new Group<Comment>();
    private boolean dislike;
    private boolean like = false;
    private Groups<User> likes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Group<Comment> getComments() {
        return comments;
    }

    public void setComments(Group<Comment> comments) {
        this.comments = comments;
    }

    public boolean getDislike() {
        return dislike;
    }

    public void setDislike(boolean dislike) {
        this.dislike = dislike;
    }

    public boolean getLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public Groups<User> getLikes() {
        return likes;
    }

    public void setLikes(Groups<User> likes) {
        this.likes = likes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a base instance never equals a subclass
        // instance.
        if (o == null || getClass() != o.getClass()) return false;
        FoursquareBase that = (FoursquareBase) o;
        // Each negated ternary holds when both fields are null, or both are non-null and equal.
        return dislike == that.dislike &&
                like == that.like &&
                !(id != null ? !id.equals(that.id) : that.id != null) &&
                !(comments != null ? !comments.equals(that.comments) : that.comments != null) &&
                !(likes != null ? !likes.equals(that.likes) : that.likes != null);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares. Example with id, comments and likes null,
        // dislike false and like true: 0, 0, 0, then 31*0+1 = 1, then 31*1+0 = 31.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (comments != null ? comments.hashCode() : 0);
        result = 31 * result + (dislike ? 1 : 0);
        result = 31 * result + (like ? 1 : 0);
        result = 31 * result + (likes != null ? likes.hashCode() : 0);
        return result;
    }

    /** Parcelable Stuff **/

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Subclass Parcel code reads these five values before its own, so they must stay first and
        // in this order. Booleans go as one byte and read back as true when non-zero.
        dest.writeString(this.id);
        dest.writeParcelable(this.comments, flags);
        dest.writeByte(dislike ? (byte) 1 : (byte) 0);
        dest.writeByte(like ? (byte) 1 : (byte) 0);
        dest.writeParcelable(likes, flags);
    }

    public FoursquareBase() {
    }

    protected FoursquareBase(Parcel in) {
        this.id = in.readString();
        this.comments = in.readParcelable(Group.class.getClassLoader());
        this.dislike = in.readByte() != 0;
        this.like = in.readByte() != 0;
        this.likes = in.readParcelable(Groups.class.getClassLoader());
    }

    public static final Creator<FoursquareBase> CREATOR = new Creator<FoursquareBase>() {
        public FoursquareBase createFromParcel(Parcel source) {
            return new FoursquareBase(source);
        }

        public FoursquareBase[] newArray(int size) {
            return new FoursquareBase[size];
        }
    };
}
