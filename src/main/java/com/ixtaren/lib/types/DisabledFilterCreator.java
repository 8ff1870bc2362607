/*
 * Android's Parcel framework uses this creator to rebuild FiltersInfo.DisabledFilter objects by
 * passing each Parcel to the nested type's Parcel constructor, and to allocate typed arrays.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class DisabledFilterCreator implements Parcelable.Creator<FiltersInfo.DisabledFilter> {
    @Override
    public FiltersInfo.DisabledFilter createFromParcel(Parcel in) {
        return new FiltersInfo.DisabledFilter(in);
    }

    @Override
    public FiltersInfo.DisabledFilter[] newArray(int size) {
        return new FiltersInfo.DisabledFilter[size];
    }
}
