/*
 * Parcelable result listing followed users as a Group of FollowUser, along with a marker, a
 * more-data flag and a checksum. The parcel order is following, trailingMarker, moreData as an int
 * of 1 or 0, then checksum, and the constructor reads them in that order. getFollowingUsers
 * unwraps the FollowUser entries into plain users.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class FollowingResult implements Parcelable, FoursquareType {

    private Group<FollowUser> following;
    private String trailingMarker;
    private boolean moreData;
    private String checksum;

    FollowingResult(Parcel in) {
        following = in.readParcelable(Group.class.getClassLoader());
        trailingMarker = in.readString();
        // writeToParcel encodes the flag as 1 or 0, and only 1 reads back as true.
        moreData = in.readInt() == 1;
        // The checksum comes last, so any new field must be added after it in both methods or the
        // reads shift.
        checksum = in.readString();
    }

    /**
     * Returns null, not an empty group, when following is null or empty. Otherwise it returns a
     * new group with one user per entry, in the same order.
     */
    public Group<User> getFollowingUsers() {
        Group<User> followingUsers = null;
        if (following != null && !following.isEmpty()) {
            followingUsers = new Group<>();
            for (FollowUser followUser : following) {
                followingUsers.add(followUser.getUser());
            }
        }
        return followingUsers;
    }

    public Group<FollowUser> getFollowing() {
        return following;
    }

    public void setFollowing(Group<FollowUser> following) {
        this.following = following;
    }

    public String getTrailingMarker() {
        return trailingMarker;
    }

    public void setTrailingMarker(String trailingMarker) {
        this.trailingMarker = trailingMarker;
    }

    public boolean hasMoreData() {
        return moreData;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(following, flags);
        dest.writeString(trailingMarker);
        dest.writeInt(moreData ? 1 : 0);
        dest.writeString(checksum);
    }

    public static final Parcelable.Creator<FollowingResult> CREATOR = new Parcelable.Creator<FollowingResult>() {
        @Override
        public FollowingResult createFromParcel(Parcel in) {
            return new FollowingResult(in);
        }

        @Override
        public FollowingResult[] newArray(int size) {
            return new FollowingResult[size];
        }
    };
}
