/*
 * Creator that Parcel unpacking uses for RadarVenue. It delegates to the Parcel constructor, and
 * newArray returns an array of the given size with every slot null.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class RadarVenueCreator implements Parcelable.Creator<RadarVenue> {

    @Override
    public RadarVenue createFromParcel(final Parcel source) {
        return new RadarVenue(source);
    }

    @Override
    public RadarVenue[] newArray(final int size) {
        return new RadarVenue[size];
    }

}
