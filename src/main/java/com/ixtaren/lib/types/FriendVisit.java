package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class FriendVisit implements Parcelable, FoursquareType {

    public FriendVisit() {}

	private int visitedCount;
	private User user;
    private boolean liked;
    private boolean disliked;
    private String displayType;
    private boolean oked;

    /**
     * Reads visitedCount, liked, disliked, user, displayType, then oked, matching writeToParcel. The booleans come as
     * ints, and only exactly 1 counts as true.
     */
    FriendVisit(Parcel in) {
        visitedCount = in.readInt();
        liked = in.readInt() == 1;
        disliked = in.readInt() == 1;
        user = in.readParcelable(User.class.getClassLoader());
        displayType = in.readString();
        oked = in.readInt() == 1;
    }

    public void setVisitedCount(int count) {
	    visitedCount = count;
	}

	public int getVisitedCount() {
		return visitedCount;
	}

	public void setUser(User u) {
		user = u;
	}

	public User getUser() {
		return user;
	}

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isDisliked() {
        return disliked;
    }

    public void setDisliked(boolean disliked) {
        this.disliked = disliked;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setOked(boolean oked) {
        this.oked = oked;
    }

    public boolean getOked() {
        return oked;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(visitedCount);
        // Writes booleans as ints, 1 or 0. The order must stay visitedCount, liked, disliked, user, displayType, oked
        // so the Parcel constructor reads each value into the right field.
        dest.writeInt(liked ? 1 : 0);
        dest.writeInt(disliked ? 1 : 0);
        dest.writeParcelable(user, flags);
        dest.writeString(displayType);
        dest.writeInt(oked ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<FriendVisit> CREATOR = new Parcelable.Creator<FriendVisit>() {
        @Override
        public FriendVisit createFromParcel(Parcel source) {
            return new FriendVisit(source);
        }

        @Override
        public FriendVisit[] newArray(int size) {
            return new FriendVisit[size];
        }
    };
}
