/*
 * Describes one pick entry with an optional type, photo, justifications, tip list and string-list
 * parameters, and serializes it to a Parcel. writeToParcel writes the fields in a fixed order, and
 * Creator.createFromParcel reads them in the same order, so adding or reordering a field means
 * changing both sides. Each collection and the nested list is preceded by a 1/0 presence flag, so
 * null comes back as null rather than as an empty value. The parameter map is rebuilt as a
 * LinkedHashMap, which keeps the order in which entries were written.
 */
package com.ixtaren.lib.types

import android.os.Parcel
import android.os.Parcelable

data class TopPickItem(
    val type: String? = null,
    val photo: Photo? = null,
    val justifications: ArrayList<VenueJustification>? = null,
    val list: TipList? = null,
    val additionalParams: Map<String, List<String>>? = null
) : Parcelable, FoursquareType {

    companion object {
        @JvmField
        val CREATOR = Creator()
        const val TYPE_GUIDE = "guide"
        const val TYPE_EMPTY = "empty"
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, i: Int) = with(parcel) {
        writeString(type)
        // writeParcelable handles a null photo itself, so no presence flag is needed, and
        // readParcelable returns null for it.
        writeParcelable(photo, i)
        if (justifications != null) {
            parcel.writeInt(1)
            parcel.writeInt(justifications.size)
            for (justification in justifications) {
                // Each justification carries its class name, which is why the reader uses
                // readParcelable rather than a CREATOR.
                parcel.writeParcelable(justification, i)
            }
        } else {
            parcel.writeInt(0)
        }
        if (list != null) {
            parcel.writeInt(1)
            // The list is written inline without a class name, so the reader calls TipList.CREATOR
            // directly after checking the flag.
            list.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (additionalParams != null) {
            parcel.writeInt(1)
            // The map layout is flag, entry count, then each key followed by its list. For
            // example, {"a": ["x","y"]} writes 1, 1, "a", then the two-item list.
            parcel.writeInt(additionalParams.size)

            for (entry in additionalParams.entries) {
                parcel.writeString(entry.key)
                parcel.writeStringList(entry.value)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<TopPickItem> {

        override fun createFromParcel(parcel: Parcel): TopPickItem {
            val type = parcel.readString() // Receive Type
            val photo: Photo? =
                parcel.readParcelable(TopPickItem::class.java.classLoader) // Receive Photo

            val justifications = if (parcel.readInt() != 0) {
                var sizeJustifications = parcel.readInt()
                ArrayList<VenueJustification>(sizeJustifications).apply {
                    while (sizeJustifications-- != 0) {
                        add(parcel.readParcelable(TopPickItem::class.java.classLoader))
                    }
                }
            } else {
                null
            }

            val list: TipList? = if (parcel.readInt() != 0) { // Receive Tip List
                TipList.CREATOR.createFromParcel(parcel)
            } else {
                null
            }

            // A LinkedHashMap keeps the entries in the order they were written.
            val additionalData: LinkedHashMap<String, List<String>>? = if (parcel.readInt() != 0) {
                var sizeAdditionalData = parcel.readInt()
                LinkedHashMap<String, List<String>>(sizeAdditionalData).apply {
                    while (sizeAdditionalData-- != 0) {
                        // Kotlin evaluates arguments left to right, so the key is read before its
                        // list, which matches the write order.
                        put(parcel.readString(), parcel.createStringArrayList())
                    }
                }
            } else {
                null
            }

            return TopPickItem(type, photo, justifications, list, additionalData)
        }

        override fun newArray(size: Int): Array<TopPickItem?> = arrayOfNulls(size)
    }
}
