/*
 * Restores RadarUpdateResponsePings from a Parcel through its Parcel constructor, which reads back
 * one Group parcelable, and allocates empty typed arrays for Parcel readers.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class RadarUpdateResponsePingsCreator implements Parcelable.Creator<RadarUpdateResponsePings> {
    @Override
    public RadarUpdateResponsePings createFromParcel(Parcel in) {
        return new RadarUpdateResponsePings(in);
    }

    @Override
    public RadarUpdateResponsePings[] newArray(int size) {
        return new RadarUpdateResponsePings[size];
    }
}
