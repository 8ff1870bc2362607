/*
 * Rebuilds PublicMayorInsight objects from a Parcel through their Parcel constructor, and supplies
 * typed arrays so Parcel readers can restore this type.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class PublicMayorInsightCreator implements Parcelable.Creator<PublicMayorInsight> {
    @Override
    public PublicMayorInsight createFromParcel(Parcel in) {
        return new PublicMayorInsight(in);
    }

    @Override
    public PublicMayorInsight[] newArray(int size) {
        return new PublicMayorInsight[size];
    }
}
