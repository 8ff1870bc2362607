/*
 * Creator for Reason$FriendVisit. createFromParcel hands the Parcel to the package-private
 * constructor, and newArray returns an array of the requested size whose slots are all null.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class ReasonFriendVisitCreator implements Parcelable.Creator<Reason$FriendVisit> {

    @Override
    public Reason$FriendVisit createFromParcel(final Parcel source) {
        return new Reason$FriendVisit(source);
    }

    @Override
    public Reason$FriendVisit[] newArray(final int size) {
        return new Reason$FriendVisit[size];
    }

}
