/*
 * Holds one tip's data in mutable fields and lets Android pass it between components as a Parcel.
 * writeToParcel flattens the fields in a fixed sequence, and CREATOR rebuilds an instance through
 * the private Parcel constructor, which must read them back in that same sequence. The nested User
 * and Venue travel as their own Parcelables.
 */
package com.teltania.foursquare.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltania.foursquare.util.ParcelUtils;

/**
 * A tip left at a venue. status is "todo" or "done" for the signed-in user; done counts the
 * people who did it.
 */
public class Tip implements FoursquareType, Parcelable {

    /**
     * Android looks up this static CREATOR field by name to rebuild Tip instances from a Parcel;
     * newArray returns an array of the requested size with every slot null.
     */
    public static final Parcelable.Creator<Tip> CREATOR = new Parcelable.Creator<Tip>() {
        public Tip createFromParcel(Parcel in) {
            return new Tip(in);
        }

        public Tip[] newArray(int size) {
            return new Tip[size];
        }
    };

    private String mId;
    private long mCreatedAt;
    private String mText;
    private String mUrl;
    private String mStatus;
    private int mDone;
    private User mUser;
    private Venue mVenue;

    public Tip() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    private Tip(Parcel in) {
        mId = ParcelUtils.readStringFromParcel(in);
        mCreatedAt = in.readLong();
        mText = ParcelUtils.readStringFromParcel(in);
        mUrl = ParcelUtils.readStringFromParcel(in);
        mStatus = ParcelUtils.readStringFromParcel(in);
        mDone = in.readInt();
        // The User class loader lets the parcel instantiate the nested object; a null user written
        // by writeParcelable comes back as null.
        mUser = in.readParcelable(User.class.getClassLoader());
        mVenue = in.readParcelable(Venue.class.getClassLoader());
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

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public int getDone() {
        return mDone;
    }

    public void setDone(int done) {
        mDone = done;
    }

    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        mUser = user;
    }

    public Venue getVenue() {
        return mVenue;
    }

    public void setVenue(Venue venue) {
        mVenue = venue;
    }

    /**
     * Any field added here must be written at the same position the constructor reads it, or every
     * later field will be read from the wrong bytes.
     */
    public void writeToParcel(Parcel out, int flags) {
        ParcelUtils.writeStringToParcel(out, mId);
        out.writeLong(mCreatedAt);
        ParcelUtils.writeStringToParcel(out, mText);
        ParcelUtils.writeStringToParcel(out, mUrl);
        ParcelUtils.writeStringToParcel(out, mStatus);
        out.writeInt(mDone);
        out.writeParcelable(mUser, flags);
        out.writeParcelable(mVenue, flags);
    }

    /**
     * Zero, because no file descriptors are written into the parcel.
     */
    public int describeContents() {
        return 0;
    }
}
