/*
 * Carries venues, each tagged with the kind of list it came from, and flattens them into a Parcel
 * and back. The outer writer stores a count followed by each entry inline. The outer creator reads
 * that count and calls the nested creator that many times, so both sides must keep the same field
 * order.
 */
package com.ixtaren.lib.types

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MapVenueListResponse(val venues: List<MapVenueResponse>) : FoursquareType, Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The count goes first so the reader knows how many entries follow, and an empty list
        // writes just 0.
        out.writeInt(venues.size)
        venues.forEach { it.writeToParcel(out, flags) }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MapVenueListResponse> {
            override fun createFromParcel(parcel: Parcel): MapVenueListResponse {
                val size = parcel.readInt()
                val venues = (0 until size).map { MapVenueResponse.CREATOR.createFromParcel(parcel) }

                return MapVenueListResponse(venues = venues)
            }

            override fun newArray(size: Int) = arrayOfNulls<MapVenueListResponse>(size)
        }
    }

    data class MapVenueResponse(val venue: Venue, val listType: ListType) : FoursquareType, Parcelable {

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeParcelable(venue, flags)
            // The enum is stored by its constant name, not its serialized name, so
            // createFromParcel's valueOf needs matching names, and an unknown name makes it throw.
            out.writeString(listType.name)
        }

        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<MapVenueResponse> {
                override fun createFromParcel(parcel: Parcel): MapVenueResponse {
                    val venue = parcel.readParcelable<Venue>(MapVenueResponse::class.java.classLoader)
                    // A null venue or list name fails with an exception at !! rather than
                    // producing a partial entry.
                    val listType = ListType.valueOf(parcel.readString()!!)

                    return MapVenueResponse(
                            venue = venue!!,
                            listType = listType
                    )
                }

                override fun newArray(size: Int) = arrayOfNulls<MapVenueResponse>(size)
            }
        }
    }

    enum class ListType {
        /**
         * Gson maps these JSON strings to the constants, for example "customList" to CUSTOM_LIST.
         */
        @SerializedName("saved") SAVED,
        @SerializedName("visited") VISITED,
        @SerializedName("liked") LIKED,
        @SerializedName("customList") CUSTOM_LIST,
    }
}
