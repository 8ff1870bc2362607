/*
 * Serves Android's Parcel machinery for Promoted: createFromParcel hands the parcel to the
 * Promoted constructor, and newArray allocates an empty typed array.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class PromotedCreator implements Parcelable.Creator<Promoted> {
    @Override
    public Promoted createFromParcel(Parcel in) {
        return new Promoted(in);
    }

    @Override
    public Promoted[] newArray(int size) {
        return new Promoted[size];
    }
}
