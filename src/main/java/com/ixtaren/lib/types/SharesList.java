/*
 * Pairs a Group of Share objects with an int length and parcels them in that order: the group
 * first, through writeParcelable, and then the length.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A page of shares with the total count ("length").
 */
public class SharesList implements FoursquareType, Parcelable {
    private Group<Share> shares;
    private int length;

    public SharesList() {
    }

    protected SharesList(Parcel in) {
        shares = in.readParcelable(Group.class.getClassLoader());
        length = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(shares, flags);
        dest.writeInt(length);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SharesList> CREATOR = new Parcelable.Creator<SharesList>() {
        @Override
        public SharesList createFromParcel(Parcel in) {
            return new SharesList(in);
        }

        @Override
        public SharesList[] newArray(int size) {
            return new SharesList[size];
        }
    };

    public Group<Share> getShares() {
        return shares;
    }

    public void setShares(Group<Share> shares) {
        this.shares = shares;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    /**
     * Sets length to the number of shares in the given group, or 0 when the group is null. For a
     * group of 3 shares, length becomes 3. length is computed only here; setShares leaves it
     * unchanged.
     */
    public SharesList(Group<Share> shares) {
        this.shares = shares;
        this.length = shares == null ? 0 : shares.size();
    }

}
