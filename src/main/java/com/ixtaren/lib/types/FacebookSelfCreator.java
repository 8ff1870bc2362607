/*
 * Rebuilds FacebookSelf objects from a Parcel through FacebookSelf's Parcel constructor, and
 * allocates FacebookSelf arrays of a requested length.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class FacebookSelfCreator implements Parcelable.Creator<FacebookSelf> {
    @Override
    public FacebookSelf createFromParcel(Parcel in) {
        return new FacebookSelf(in);
    }

    @Override
    public FacebookSelf[] newArray(int size) {
        return new FacebookSelf[size];
    }
}
