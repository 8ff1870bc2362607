package com.teltania.foursquare.util;

import android.os.Parcel;

import com.teltania.foursquare.types.Checkin;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcel helpers shared by the API types. Strings travel with a presence flag in front, so null
 * comes back as null.
 */
public class ParcelUtils {

    /**
     * Writes 1 and the string, or 0 alone for null.
     */
    public static void writeStringToParcel(Parcel out, String str) {
        if (str != null) {
            out.writeInt(1);
            out.writeString(str);
        } else {
            out.writeInt(0);
        }
    }

    /**
     * Reads what writeStringToParcel wrote.
     */
    public static String readStringFromParcel(Parcel in) {
        int flag = in.readInt();
        if (flag == 1) {
            return in.readString();
        } else {
            return null;
        }
    }

    public static void writeStringArrayListToParcel(Parcel out, List<String> list) {
        out.writeStringList(list);
    }

    public static ArrayList<String> readStringArrayListFromParcel(Parcel in) {
        return in.createStringArrayList();
    }

    public static void writeIntegerArrayToParcel(Parcel out, int[] values) {
        out.writeIntArray(values);
    }

    public static int[] readIntegerArrayFromParcel(Parcel in) {
        return in.createIntArray();
    }

    /**
     * A deep copy of the checkin, made by writing it to a parcel and reading it back.
     */
    public static Checkin cloneCheckin(Checkin checkin) {
        Parcel parcel = Parcel.obtain();
        try {
            checkin.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Checkin.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
