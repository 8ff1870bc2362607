/*
 * Carries a list of filters across Android parcels. The outer writer puts the filter count first,
 * then lets each Filter write its own four strings. The outer creator reads that count and calls
 * Filter.CREATOR once per filter on the same parcel. Both sides must therefore keep the same field
 * order and item count.
 */
package com.ixtaren.lib.types

import android.os.Parcel
import android.os.Parcelable

data class SetupHypertrendingResponse(
        val filters: List<Filter>
) : FoursquareType, Parcelable {

    data class Filter(
            val id: String,
            val name: String,
            val desc: String,
            val icon: String) : FoursquareType, Parcelable {

        override fun describeContents() = 0

        /**
         * Writes the four strings in constructor order; Creator.createFromParcel reads them back
         * in that same order, so reordering either side would swap fields.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest!!) {
            writeString(id)
            writeString(name)
            writeString(desc)
            writeString(icon)
        }

        companion object {
            @JvmField final val CREATOR: Parcelable.Creator<Filter> = Filter.Creator()
        }

        class Creator : Parcelable.Creator<Filter> {
            /**
             * Each read expects a non-null string, so a null in the parcel throws on the non-null
             * assertion.
             */
            override fun createFromParcel(source: Parcel): Filter = Filter(
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!
            )

            override fun newArray(size: Int): Array<Filter?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    // Writes the filter count followed by each filter, without per-item null markers
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest!!.writeInt(filters.size)
        for (filter in filters) {
            filter.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField final val CREATOR: Parcelable.Creator<SetupHypertrendingResponse> =
                SetupHypertrendingResponse.Creator()
    }

    class Creator : Parcelable.Creator<SetupHypertrendingResponse> {

        override fun createFromParcel(source: Parcel): SetupHypertrendingResponse {
            // The count comes first. For two filters the parcel holds 2, then eight strings, four
            // per filter.
            val size = source.readInt()
            val filters = ArrayList<Filter>(size)
            for (i in 0 until size) {
                // Reads each Filter straight from the current parcel position with no null marker,
                // matching the loop in writeToParcel.
                filters.add(Filter.CREATOR.createFromParcel(source))
            }
            return SetupHypertrendingResponse(filters)
        }

        override fun newArray(size: Int): Array<SetupHypertrendingResponse?> {
            return arrayOfNulls(size)
        }
    }

}
