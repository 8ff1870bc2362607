/*
 * Parcelable creator for ExploreLocation. The untyped createFromParcel and newArray delegate to
 * typed methods, which pass the Parcel to ExploreLocation's Parcel constructor or allocate an
 * array of the requested size.
 */
package com.teltania.foursquared.wearable.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates {@link ExploreLocation} instances from a Parcel.
 */
final class ExploreLocationCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createExploreLocation(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newExploreLocationArray(size);
    }
    public ExploreLocation createExploreLocation(Parcel source) {
        return new ExploreLocation(source);
    }

    public ExploreLocation[] newExploreLocationArray(int size) {
        // The array's elements start as null.
        return new ExploreLocation[size];
    }
}
