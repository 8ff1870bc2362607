/*
 * Lets Parcel rebuild Reason$NavTarget through its package-private constructor. newArray returns a
 * null-filled array of the given size.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class ReasonNavTargetCreator implements Parcelable.Creator<Reason$NavTarget> {

    @Override
    public Reason$NavTarget createFromParcel(final Parcel source) {
        return new Reason$NavTarget(source);
    }

    @Override
    public Reason$NavTarget[] newArray(final int size) {
        return new Reason$NavTarget[size];
    }

}
