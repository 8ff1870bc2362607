/*
 * Parcelable factory for OpenAtFilter whose createFromParcel uses the public Parcel constructor,
 * which reads fields back in writeToParcel's order.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class OpenAtFilterCreator implements Parcelable.Creator<OpenAtFilter> {
    
    @Override
    public OpenAtFilter createFromParcel(Parcel source) {
        return new OpenAtFilter(source);
    }

    @Override
    public OpenAtFilter[] newArray(int size) {
        return new OpenAtFilter[size];
    }
    
}
