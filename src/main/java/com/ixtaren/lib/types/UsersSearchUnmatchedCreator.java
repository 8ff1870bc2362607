/*
 * Creator behind UsersSearchUnmatched.CREATOR: createFromParcel calls the protected Parcel
 * constructor, which it can reach because both are in one package, and newArray allocates arrays.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class UsersSearchUnmatchedCreator implements Parcelable.Creator<UsersSearchUnmatched> {

    @Override
    public UsersSearchUnmatched createFromParcel(Parcel source) {
        return new UsersSearchUnmatched(source);
    }

    @Override
    public UsersSearchUnmatched[] newArray(int size) {
        return new UsersSearchUnmatched[size];
    }
}
