/*
 * Carries search results as an optional list of sections, each holding a title and a list of tip
 * lists, and passes them through an Android Parcel. Each writeToParcel writes fields in a fixed
 * order, and the matching Creator reads them back in exactly that order. A 1/0 flag records
 * whether the section list exists, followed by a count and the elements. Nested values are written
 * inline and rebuilt through their own CREATOR, so the write and read sides must be changed
 * together.
 */
package com.ixtaren.lib.types

import android.os.Parcel
import android.os.Parcelable

data class TipListSearchResponse(
    var sections: List<TipListSearchSection>? = null
) : Parcelable, FoursquareType {

    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, i: Int) {
        // The 0 flag lets a null list come back as null, while an empty list writes flag 1 and
        // count 0 and comes back empty.
        if (sections != null) {
            parcel.writeInt(1)
            parcel.writeInt(sections!!.size)
            for (section in sections!!) {
                // Sections are written inline without a class name, so the reader must call
                // TipListSearchSection.CREATOR directly.
                section.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<TipListSearchResponse> {

        override fun createFromParcel(parcel: Parcel): TipListSearchResponse {
            val sections = if (parcel.readInt() != 0) {
                var _sizeSections = parcel.readInt()
                ArrayList<TipListSearchSection>(_sizeSections).apply {
                    // The post-decrement loop runs exactly count times: a count of 3 reads three
                    // sections, and a count of 0 reads none.
                    while (_sizeSections-- != 0) {
                        add(TipListSearchSection.CREATOR.createFromParcel(parcel))
                    }
                }
            } else {
                null
            }

            return TipListSearchResponse(sections)
        }

        override fun newArray(size: Int): Array<TipListSearchResponse?> = arrayOfNulls(size)
    }

    data class TipListSearchSection(
        var title: TextEntities,
        var lists: List<TipList>
    ) : Parcelable, FoursquareType {

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, i: Int) {
            // writeParcelable stores the class name with the title, which is why the reader uses
            // readParcelable with a class loader.
            parcel.writeParcelable(title, i)
            parcel.writeInt(lists.size)
            for (list in lists) {
                list.writeToParcel(parcel, 0)
            }
        }

        class Creator : Parcelable.Creator<TipListSearchSection> {

            override fun createFromParcel(parcel: Parcel): TipListSearchSection {
                // The !! makes reading fail if the title comes back null. Reads must follow the
                // write order: title, count, then lists.
                val title: TextEntities = parcel.readParcelable(TipListSearchSection::class.java.classLoader)!!

                var _sizeLists = parcel.readInt()
                val lists = ArrayList<TipList>(_sizeLists).apply {
                    while (_sizeLists-- != 0) {
                        add(TipList.CREATOR.createFromParcel(parcel))
                    }
                }

                return TipListSearchSection(title, lists)
            }

            override fun newArray(size: Int): Array<TipListSearchSection?> = arrayOfNulls(size)
        }
    }
}
