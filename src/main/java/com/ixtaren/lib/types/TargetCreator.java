/*
 * Rebuilds Target instances from a Parcel through Target's Parcel constructor, and allocates
 * Target arrays of a requested size.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class TargetCreator implements Parcelable.Creator<Target> {
    @Override
    public Target createFromParcel(Parcel source) {
        return new Target(source);
    }

    @Override
    public Target[] newArray(int size) {
        return new Target[size];
    }
}
