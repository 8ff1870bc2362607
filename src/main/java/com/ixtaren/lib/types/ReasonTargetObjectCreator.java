/*
 * Creator bound to Reason$TargetObject.CREATOR. It passes the Parcel to the package-private
 * constructor, and newArray allocates a null-filled array of the given length.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class ReasonTargetObjectCreator implements Parcelable.Creator<Reason$TargetObject> {

    @Override
    public Reason$TargetObject createFromParcel(final Parcel source) {
        return new Reason$TargetObject(source);
    }

    @Override
    public Reason$TargetObject[] newArray(final int size) {
        return new Reason$TargetObject[size];
    }

}
