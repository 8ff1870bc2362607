/*
 * Recreates UsersResponse from a Parcel through its Parcel constructor, and newArray returns a
 * null-filled array of the requested size.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class UsersResponseCreator implements Parcelable.Creator<UsersResponse> {

    @Override
    public UsersResponse createFromParcel(Parcel source) {
        return new UsersResponse(source);
    }

    @Override
    public UsersResponse[] newArray(int size) {
        return new UsersResponse[size];
    }
}
