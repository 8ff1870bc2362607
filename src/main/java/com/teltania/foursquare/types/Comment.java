/*
 * Holds a check-in comment's id, creation time, text and author, and lets it travel through an
 * Android Parcel. writeToParcel writes the four fields in a fixed order, and the private Parcel
 * constructor, reached through CREATOR, reads them back in that same order. Any added or reordered
 * field must therefore change both together.
 */
package com.teltania.foursquare.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltania.foursquare.util.ParcelUtils;

/**
 * A comment on a check-in.
 */
public class Comment implements FoursquareType, Parcelable {

    /**
     * Android calls this to rebuild Comments, and createFromParcel hands the Parcel to the private
     * constructor.
     */
    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    private String mId;
    private long mCreatedAt;
    private String mText;
    private User mUser;

    public Comment() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    private Comment(Parcel in) {
        mId = ParcelUtils.readStringFromParcel(in);
        mCreatedAt = in.readLong();
        mText = ParcelUtils.readStringFromParcel(in);
        // The User class loader lets the Parcel instantiate the author's Parcelable class.
        mUser = in.readParcelable(User.class.getClassLoader());
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public long getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(long createdAt) {
        mCreatedAt = createdAt;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        mUser = user;
    }

    public void writeToParcel(Parcel out, int flags) {
        ParcelUtils.writeStringToParcel(out, mId);
        out.writeLong(mCreatedAt);
        ParcelUtils.writeStringToParcel(out, mText);
        // Flags are passed on to the author's own writeToParcel.
        out.writeParcelable(mUser, flags);
    }

    public int describeContents() {
        // Zero because the fields hold no file descriptors.
        return 0;
    }
}
