package com.teltania.foursquare.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltania.foursquare.util.ParcelUtils;

public class ListItem implements FoursquareType, Parcelable {
    public static final String LIST_ITEM_ID = "itemId";
    public static final String TIP_ID = "tipId";
    public static final String VENUE_ID = "venudId";
    
    public static final Parcelable.Creator<ListItem> CREATOR = new Parcelable.Creator<ListItem>() {
        public ListItem createFromParcel(Parcel in) {
            return new ListItem(in);
        }

        public ListItem[] newArray(int size) {
            return new ListItem[size];
        }
    };

    private String mId;
    private long mCreatedAt;
    private Venue mVenue;
    private Tip mTip;
    private User mUser;
    private boolean mTodo;
    private boolean mDone;
    private int mVisited;
    private Photo mPhoto;
    /**
     * A group of TipList entries; Group writes its own item class name, so the lists come back
     * with the right type.
     */
    private Group<TipList> mListed;

    private ListItem(Parcel in) {
        mId = ParcelUtils.readStringFromParcel(in);
        mCreatedAt = in.readLong();
        mVenue = in.readParcelable(Venue.class.getClassLoader());
        // Booleans travel as ints; only a stored 1 gives true, so any other value reads back as
        // false.
        mTodo = in.readInt() == 1 ? true : false;
        mDone = in.readInt() == 1 ? true : false;
        mVisited = in.readInt();
        mPhoto = in.readParcelable(Photo.class.getClassLoader());
        mListed = in.readParcelable(Group.class.getClassLoader());
        // Tip and user are read last because writeToParcel writes them after the listed group, not
        // in field declaration order.
        mTip = in.readParcelable(Tip.class.getClassLoader());
        mUser = in.readParcelable(User.class.getClassLoader());
    }

    /**
     * Every field starts at its default: null objects, zero time and visit count, and false flags.
     */
    public ListItem() {
    }

    public void writeToParcel(Parcel out, int flags) {
        ParcelUtils.writeStringToParcel(out, mId);
        out.writeLong(mCreatedAt);
        out.writeParcelable(mVenue, flags);
        // True is written as 1 and false as 0, matching the check in the constructor.
        out.writeInt(mTodo ? 1 : 0);
        out.writeInt(mDone ? 1 : 0);
        out.writeInt(mVisited);
        out.writeParcelable(mPhoto, flags);
        out.writeParcelable(mListed, flags);
        out.writeParcelable(mTip, flags);
        out.writeParcelable(mUser, flags);
    }

    public long getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(long createdAt) {
        mCreatedAt = createdAt;
    }

    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        mUser = user;
    }

    public Tip getTip() {
        return mTip;
    }

    public void setTip(Tip tip) {
        mTip = tip;
    }

    public void setPhoto(Photo photo) {
        mPhoto = photo;
    }

    public Photo getPhoto() {
        return mPhoto;
    }

    public Group<TipList> getListed() {
        return mListed;
    }

    public void setListed(Group<TipList> listed) {
        mListed = listed;
    }

    public int getVisited() {
        return mVisited;
    }

    public void setVisited(int visited) {
        mVisited = visited;
    }

    public boolean isDone() {
        return mDone;
    }

    public void setDone(boolean done) {
        mDone = done;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public boolean isTodo() {
        return mTodo;
    }

    public void setTodo(boolean todo) {
        mTodo = todo;
    }

    public Venue getVenue() {
        return mVenue;
    }

    public void setVenue(Venue venue) {
        mVenue = venue;
    }

    public int describeContents() {
        return 0;
    }

}
