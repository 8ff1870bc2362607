/*
 * Recreates FriendGroup objects from a Parcel through FriendGroup's Parcel constructor, and
 * allocates FriendGroup arrays of a requested size.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class FriendGroupCreator implements Parcelable.Creator<FriendGroup> {
    @Override
    public FriendGroup createFromParcel(Parcel in) {
        return new FriendGroup(in);
    }

    @Override
    public FriendGroup[] newArray(int size) {
        return new FriendGroup[size];
    }
}
