package com.ixtaren.common.util.extension;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Reading typed lists back from a parcel, and booleans stored as one int (1 true, 0 false).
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

    public static void writeBoolean(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }

    public static boolean readBoolean(Parcel parcel) {
        return parcel.readInt() != 0;
    }
}
