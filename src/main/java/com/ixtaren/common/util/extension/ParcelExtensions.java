package com.ixtaren.common.util.extension;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Reading typed lists back from a parcel.
 */
public final class ParcelExtensions {

    private ParcelExtensions() {
    }

    /**
     * The list written with writeTypedList, made with the creator; empty when the parcel held
     * none.
     */
    public static <T extends Parcelable> List<T> readTypedList(Parcel parcel, Parcelable.Creator<T> creator) {
        List<T> list = parcel.createTypedArrayList(creator);
        return list != null ? list : new ArrayList<T>();
    }
}
