/*
 * Parcelable creator for Cluster: createFromParcel leaves all reading to Cluster's Parcel
 * constructor, and newArray returns a null-filled array of the given size.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class ClusterCreator implements Parcelable.Creator<Cluster> {

    ClusterCreator() {}

    @Override
    public Cluster createFromParcel(Parcel source) {
        return new Cluster(source);
    }

    @Override
    public Cluster[] newArray(int size) {
        return new Cluster[size];
    }
}
