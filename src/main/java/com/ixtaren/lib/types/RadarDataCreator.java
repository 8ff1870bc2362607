/*
 * Rebuilds RadarData objects from a Parcel using their Parcel constructor, and allocates empty
 * RadarData arrays on request.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class RadarDataCreator implements Parcelable.Creator<RadarData> {
    @Override
    public RadarData createFromParcel(Parcel in) {
        return new RadarData(in);
    }

    @Override
    public RadarData[] newArray(int size) {
        return new RadarData[size];
    }
}
