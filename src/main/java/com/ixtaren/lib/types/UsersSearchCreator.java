/*
 * Turns a Parcel back into a UsersSearch via its Parcel constructor, and newArray gives an array
 * of the given size with null entries.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class UsersSearchCreator implements Parcelable.Creator<UsersSearch> {

    @Override
    public UsersSearch createFromParcel(Parcel source) {
        return new UsersSearch(source);
    }

    @Override
    public UsersSearch[] newArray(int size) {
        return new UsersSearch[size];
    }
}
