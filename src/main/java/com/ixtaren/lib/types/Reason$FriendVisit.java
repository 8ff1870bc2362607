/*
 * Describes a friend's visit: the visiting user, a visit count, like, dislike and ok flags, and a
 * display type string, with a setter and getter for each. Only visitedCount, liked, disliked and
 * user go into the Parcel. writeToParcel writes them in that order, and the Parcel constructor
 * that ReasonFriendVisitCreator calls reads them back in the same order.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class Reason$FriendVisit implements Parcelable, FoursquareType {
    private int visitedCount;
    private User user;
    private boolean liked;
    private boolean disliked;
    private String displayType;
    private boolean oked;

    /**
     * The no-argument constructor leaves the count at 0, the flags false and the references null
     * until the setters run.
     */
    public Reason$FriendVisit() {
    }

    public void setVisitedCount(int visitedCount) {
        this.visitedCount = visitedCount;
    }

    public int getVisitedCount() {
        return visitedCount;
    }

    public void setUser(User user) {
        this.user = user;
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

    public static final Parcelable.Creator<Reason$FriendVisit> CREATOR = new ReasonFriendVisitCreator();

    /**
     * Booleans arrive as ints, and only 1 yields true, so the 0 written for false, or any other
     * value, reads back as false. The read order must match writeToParcel.
     */
    Reason$FriendVisit(Parcel in) {
        this.visitedCount = in.readInt();
        this.liked = in.readInt() == 1;
        this.disliked = in.readInt() == 1;
        this.user = in.readParcelable(User.class.getClassLoader());
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(this.visitedCount);
        dest.writeInt(this.liked ? 1 : 0);
        dest.writeInt(this.disliked ? 1 : 0);
        dest.writeParcelable(this.user, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
