/*
 * Rebuilds ExploreArgs from a Parcel through its Parcel constructor and creates typed arrays, as
 * Parcelable.Creator requires for unparcelling.
 */
package com.teltania.foursquared.wearable.api;

import android.os.Parcel;
import android.os.Parcelable;

final class ExploreArgsCreator implements Parcelable.Creator<ExploreArgs> {
    @Override
    public ExploreArgs createFromParcel(Parcel source) {
        return new ExploreArgs(source);
    }

    @Override
    public ExploreArgs[] newArray(int size) {
        return new ExploreArgs[size];
    }
}
