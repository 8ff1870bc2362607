/*
 * Parcelable creator for UserProfileResponse: createFromParcel hands the Parcel to the type's
 * constructor, and newArray allocates an array of null slots.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class UserProfileResponseCreator implements Parcelable.Creator<UserProfileResponse> {

    @Override
    public UserProfileResponse createFromParcel(Parcel source) {
        return new UserProfileResponse(source);
    }

    @Override
    public UserProfileResponse[] newArray(int size) {
        return new UserProfileResponse[size];
    }
}
