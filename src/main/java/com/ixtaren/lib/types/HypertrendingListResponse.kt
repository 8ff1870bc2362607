/*
 * Holds the venue list from a Gson-parsed API response and makes it Parcelable. The response
 * writes a venue count and then each ListVenue writes its own fields. Its Creator reads the count
 * back and calls ListVenue.CREATOR that many times, so the writer and the reader must keep the
 * same field order.
 */
package com.ixtaren.lib.types

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * data class that represents the hypertrending list response from api
 */

data class HypertrendingListResponse(
        val venues: List<ListVenue>
): FoursquareType, Parcelable {

    override fun describeContents() = 0

    /**
     * For two venues the parcel holds 2 and then two runs of six fields; an empty list writes only
     * 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeInt(venues.size)
        venues.forEach { it.writeToParcel(dest, flags) }
    }

    data class ListVenue(
            val id: String,
            val title: String,
            val subtitle: String,
            @SerializedName("color") val colorHex: String,
            val change: String?,
            val rankChange: Int
         ): FoursquareType, Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
            writeString(id)
            writeString(title)
            writeString(subtitle)
            writeString(colorHex)
            writeString(change)
            writeInt(rankChange)
        }

        class Creator : Parcelable.Creator<ListVenue> {
            /**
             * Reads the six values in the order writeToParcel wrote them; change may come back
             * null, while the other strings are asserted non-null.
             */
            override fun createFromParcel(parcel: Parcel) =
                ListVenue(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString(), parcel.readInt())

            override fun newArray(size: Int): Array<ListVenue?> {
                return arrayOfNulls(size)
            }
        }

         companion object {
             @JvmField
             val CREATOR: Parcelable.Creator<ListVenue> = Creator()
         }

        }

    class Creator : Parcelable.Creator<HypertrendingListResponse> {
        override fun createFromParcel(parcel: Parcel): HypertrendingListResponse {
            val size = parcel.readInt()
            // The list is sized from the count written first.
            val venues = ArrayList<ListVenue>(size)
            repeat(size) { venues.add(ListVenue.CREATOR.createFromParcel(parcel)) }
            return HypertrendingListResponse(venues)
        }

        override fun newArray(size: Int): Array<HypertrendingListResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HypertrendingListResponse> = Creator()
    }
}
