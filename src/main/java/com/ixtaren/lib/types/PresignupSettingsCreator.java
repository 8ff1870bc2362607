/*
 * Lets Android's Parcel machinery rebuild PresignupSettings objects: createFromParcel passes the
 * parcel to the PresignupSettings Parcel constructor, and newArray allocates typed arrays.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class PresignupSettingsCreator implements Parcelable.Creator<PresignupSettings> {
    @Override
    public PresignupSettings createFromParcel(Parcel in) {
        return new PresignupSettings(in);
    }

    @Override
    public PresignupSettings[] newArray(int size) {
        return new PresignupSettings[size];
    }
}
