/*
 * Recreates FriendVisit objects from a Parcel through FriendVisit's Parcel constructor, and
 * allocates FriendVisit arrays of a requested length.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class FriendVisitCreator implements Parcelable.Creator<FriendVisit> {
    @Override
    public FriendVisit createFromParcel(Parcel in) {
        return new FriendVisit(in);
    }

    @Override
    public FriendVisit[] newArray(int size) {
        return new FriendVisit[size];
    }
}
