/*
 * Pairs of static helpers that write maps, lists, enums, sets and booleans to an Android Parcel
 * and read them back. A Parcel is a sequential stream with no field names, so each read must use
 * the helper matching the write, in the same order. The map and list helpers write a leading count
 * and then the entries; they differ in how null comes back.
 */
package com.ixtaren.lib.util;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ParcelUtils {
    @SuppressWarnings("unchecked")
    public static <T> Parcelable.Creator<T> uncheckedCreator(Parcelable.Creator<? extends T> creator) {
        // Widens a Creator of a subtype to Creator<T> with an unchecked cast.
        return (Parcelable.Creator<T>)creator;
    }

    /**
     * A null Parcel or a null bundle both give an empty map, never null.
     */
    public static Map<String, String> readStringMap(Parcel in) {
        Map<String, String> map = new HashMap<>();
        if (in != null) {
            Bundle bundle = in.readBundle();
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    map.put(key, bundle.getString(key));
                }
            }
        }

        return map;
    }

    public static void writeStringMap(Parcel out, Map<String, String> map) {
        if (map != null) {
            Bundle bundle = new Bundle();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }

            // Stored as a Bundle of string extras; a null map writes a null bundle, which
            // readStringMap turns into an empty map.
            out.writeBundle(bundle);
        } else {
            out.writeBundle(null);
        }
    }

    /**
     * Layout is an int count, then key and string-list pairs. A null map is written as count 0 and
     * reads back as an empty map, not null.
     */
    public static Map<String, List<String>> readListMap(Parcel in) {
        Map<String, List<String>> result = new HashMap<>();

        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            // createStringArrayList returns null for a list written as null, so null values
            // survive the round trip.
            List<String> value = in.createStringArrayList();
            result.put(key, value);
        }

        return result;
    }

    public static void writeListMap(Parcel out, Map<String, List<String>> map) {
        if (map == null) {
            out.writeInt(0);
        } else {
            out.writeInt(map.size());
            for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                String key = entry.getKey();
                List<String> value = entry.getValue();

                out.writeString(key);
                out.writeStringList(value);
            }
        }
    }

    /**
     * Reads an int count, then that many maps in readListMap layout; a null list written as 0
     * reads back empty.
     */
    public static List<Map<String, List<String>>> readListOfMaps(Parcel in) {
        List<Map<String, List<String>>> result = new ArrayList<>();
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            Map<String, List<String>> item = readListMap(in);
            result.add(item);
        }

        return result;
    }

    public static void writeListOfMaps(Parcel out, List<Map<String, List<String>>> list) {
        if (list == null) {
            out.writeInt(0);
        } else {
            out.writeInt(list.size());
            for (Map<String, List<String>> item : list) {
                writeListMap(out, item);
            }
        }
    }

    /**
     * Stored by constant name, not ordinal, so reordering constants keeps written parcels
     * readable.
     */
    public static <T extends Enum<T>> void writeEnum(Parcel out, T enumVal) {
        out.writeString(enumVal == null ? null : enumVal.name());
    }

    public static <T extends Enum<T>> T readEnum(Class<T> clazz, Parcel in) {
        String name = in.readString();
        T result = null;
        if (name != null) {
            try {
                // A name with no matching constant throws here; the exception is swallowed and the
                // result is null.
                result = Enum.valueOf(clazz, name);
            } catch (Exception ignored) {
            }
        }

        return result;
    }

    public static <T extends Parcelable> void writeListOfTypedLists(Parcel out, List<? extends List<T>> values) {
        // -1 marks a null outer list so it reads back as null, unlike the map helpers, while 0
        // reads back as an empty list.
        out.writeInt(values != null ? values.size() : -1);

        if (values != null) {
            for (List<T> inner : values) {
                out.writeTypedList(inner);
            }
        }
    }

    public static <T extends Parcelable> List<List<T>> readListOfTypedLists(Parcel in, Parcelable.Creator<T> creator) {
        List<List<T>> result = null;

        int size = in.readInt();
        if (size >= 0) {
            result = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                // Each inner list is read in writeTypedList format; an inner list written as null
                // reads back as null.
                List<T> values = in.createTypedArrayList(creator);
                result.add(values);
            }
        }

        return result;
    }

    public static String readString(Parcel in) {
        return in.readString();
    }

    public static void writeString(Parcel out, String value) {
        out.writeString(value);
    }

    public static boolean readBoolean(Parcel in) {
        // Any non-zero int counts as true, which matches the 1 that writeBoolean writes.
        return in.readInt() != 0;
    }

    public static void writeBoolean(Parcel out, boolean value) {
        out.writeInt(value ? 1 : 0);
    }

    public static List<String> readStringList(Parcel in) {
        return in.createStringArrayList();
    }

    public static void writeStringList(Parcel out, List<String> list) {
        out.writeStringList(list);
    }

    public static Set<String> readStringSet(Parcel in) {
        List<String> list = in.createStringArrayList();
        // A HashSet does not keep the written order; a null set, written as a null list, stays
        // null.
        return list == null ? null : new HashSet<>(list);
    }

    public static void writeStringSet(Parcel out, Set<String> set) {
        out.writeStringList(set == null ? null : new ArrayList<>(set));
    }

    /**
     * Reads a list written with writeTypedList; a null list reads back as null.
     */
    public static <T> ArrayList<T> readTypedArrayList(Parcel in, Parcelable.Creator<T> creator) {
        return in.createTypedArrayList(creator);
    }

    /**
     * Makes the same call as readTypedArrayList and readTypedList, so all three read the same
     * format.
     */
    public static <T> ArrayList<T> readArrayList(Parcel in, Parcelable.Creator<T> creator) {
        return in.createTypedArrayList(creator);
    }

    public static <T> ArrayList<T> readTypedList(Parcel in, Parcelable.Creator<T> creator) {
        return in.createTypedArrayList(creator);
    }

    /**
     * The same layout as readListOfMaps, with the value lists typed as the caller wants them.
     */
    @SuppressWarnings("unchecked")
    public static <L extends List<String>> List<Map<String, L>> readMapList(Parcel in) {
        // Each value list is copied into a new ArrayList and cast to L unchecked, so L must be a
        // type an ArrayList satisfies, such as List<String> or ArrayList<String>. Null lists stay
        // null.
        List<Map<String, L>> result = new ArrayList<>();
        for (Map<String, List<String>> map : readListOfMaps(in)) {
            Map<String, L> typed = new HashMap<>();
            for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                typed.put(entry.getKey(), (L) (entry.getValue() == null ? null : new ArrayList<>(entry.getValue())));
            }
            result.add(typed);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public static void writeMapList(Parcel out, List<? extends Map<String, ? extends List<String>>> list) {
        // The double cast through List<?> only changes the static type; the data goes out in
        // writeListOfMaps layout for readMapList or readListOfMaps to read back.
        writeListOfMaps(out, (List<Map<String, List<String>>>) (List<?>) list);
    }
}
