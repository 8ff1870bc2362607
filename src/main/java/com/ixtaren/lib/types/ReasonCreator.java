/*
 * Rebuilds Reason objects from a Parcel through the package-private Parcel constructor. newArray
 * gives a sized array of null slots.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class ReasonCreator implements Parcelable.Creator<Reason> {

    @Override
    public Reason createFromParcel(final Parcel source) {
        return new Reason(source);
    }

    @Override
    public Reason[] newArray(final int size) {
        return new Reason[size];
    }

}
