/*
 * Parcelable result listing followers as a Group of FollowUser, along with a marker string and a
 * more-data flag. Fields are written and read in the order followers, marker, flag. The boolean is
 * stored as an int because it is written with writeInt.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class FollowersResult implements Parcelable, FoursquareType {

    private Group<FollowUser> followers;
    private String trailingMarker;
    private boolean moreData;

    FollowersResult(Parcel in) {
        followers = in.readParcelable(Group.class.getClassLoader());
        trailingMarker = in.readString();
        // Only 1 reads as true and any other int as false; writeToParcel writes 1 or 0.
        moreData = in.readInt() == 1;
    }

    public Group<FollowUser> getFollowers() {
        return followers;
    }

    public void setFollowers(Group<FollowUser> followers) {
        this.followers = followers;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(followers, flags);
        dest.writeString(trailingMarker);
        dest.writeInt(moreData ? 1 : 0);
    }

    public static final Parcelable.Creator<FollowersResult> CREATOR = new Parcelable.Creator<FollowersResult>() {
        @Override
        public FollowersResult createFromParcel(Parcel in) {
            return new FollowersResult(in);
        }

        @Override
        public FollowersResult[] newArray(int size) {
            return new FollowersResult[size];
        }
    };
}
