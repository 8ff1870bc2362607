/*
 * Gives the Parcel framework a way to rebuild FriendInvitedResponse objects: each Parcel goes to
 * the type's Parcel constructor, and newArray allocates typed arrays.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class FriendInvitedResponseCreator implements Parcelable.Creator<FriendInvitedResponse> {
    @Override
    public FriendInvitedResponse createFromParcel(Parcel in) {
        return new FriendInvitedResponse(in);
    }

    @Override
    public FriendInvitedResponse[] newArray(int size) {
        return new FriendInvitedResponse[size];
    }
}
