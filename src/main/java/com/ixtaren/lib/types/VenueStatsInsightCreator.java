/*
 * Rebuilds VenueStatsInsight objects from a Parcel, leaving all field reading to the
 * VenueStatsInsight constructor that takes the Parcel.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class VenueStatsInsightCreator implements Parcelable.Creator<VenueStatsInsight> {
    @Override
    public VenueStatsInsight createFromParcel(Parcel source) {
        return new VenueStatsInsight(source);
    }

    @Override
    public VenueStatsInsight[] newArray(int size) {
        return new VenueStatsInsight[size];
    }
}
