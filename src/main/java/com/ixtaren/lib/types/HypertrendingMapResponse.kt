/*
 * Models the map response from the API and makes the whole tree Parcelable. The response is a list
 * of points, and each point carries a position, a venue count, a color, a radius, a highlight
 * flag, a nested venue id and optional text. Gson fills the properties from single-letter JSON
 * keys through @SerializedName. Writing goes top-down: the response writes its item count, and
 * each item writes its own fields with its nested HypertrendingVenue inline. Each Creator reads in
 * exactly that order, so any change to one side's field order must be mirrored on the other.
 */
package com.ixtaren.lib.types

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * data class that represents the map response from api
 */
data class HypertrendingMapResponse(
        val map: List<HypertrendingMapItem>
): FoursquareType, Parcelable{

    override fun describeContents() = 0

    /**
     * The count goes first so Creator knows how many items to read; an empty map writes just 0 and
     * reads back an empty list.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeInt(map.size)
        map.forEach { it.writeToParcel(dest, flags) }
    }

    data class HypertrendingMapItem(
            @SerializedName("l") val latitude: Double,
            @SerializedName("g") val longitude: Double,
            @SerializedName("v") val numberOfVenues: Int,
            @SerializedName("c") val colorHex: String,
            @SerializedName("z") val radius: Int,
            @SerializedName("h") val highlight: Boolean,
            @SerializedName("i") val venue: HypertrendingVenue,
            @SerializedName("s") val subtitle: String?,
            @SerializedName("t") val title: String?
    ): FoursquareType, Parcelable {

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
            writeDouble(latitude)
            writeDouble(longitude)
            writeInt(numberOfVenues)
            writeString(colorHex)
            writeInt(radius)
            // The Boolean is stored as an Int, 1 or 0, and the reader maps any non-zero value back
            // to true.
            writeInt(if (highlight) 1 else 0)
            // The venue is written inline between the item's own fields, so
            // HypertrendingVenue.CREATOR must be called at the same point when reading.
            venue.writeToParcel(dest, flags)
            writeString(subtitle)
            writeString(title)
        }

        class Creator : Parcelable.Creator<HypertrendingMapItem> {
            override fun createFromParcel(parcel: Parcel): HypertrendingMapItem {
                // Named arguments are evaluated in the order they are written, which matches the
                // write order; colorHex is asserted non-null, while subtitle and title may come
                // back null.
                return HypertrendingMapItem(
                        latitude = parcel.readDouble(), longitude = parcel.readDouble(),
                        numberOfVenues = parcel.readInt(), colorHex = parcel.readString()!!,
                        radius = parcel.readInt(), highlight = parcel.readInt() != 0,
                        venue = HypertrendingVenue.CREATOR.createFromParcel(parcel),
                        subtitle = parcel.readString(), title = parcel.readString())
            }

            override fun newArray(size: Int): Array<HypertrendingMapItem?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<HypertrendingMapItem> = Creator()
        }
    }

    data class HypertrendingVenue(@SerializedName("i") val id: String?) : FoursquareType, Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
            writeString(id)
        }

        class Creator : Parcelable.Creator<HypertrendingVenue> {
            override fun createFromParcel(parcel: Parcel) = HypertrendingVenue(parcel.readString())
            override fun newArray(size: Int): Array<HypertrendingVenue?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<HypertrendingVenue> = Creator()
        }
    }

    class Creator : Parcelable.Creator<HypertrendingMapResponse> {
        override fun createFromParcel(parcel: Parcel): HypertrendingMapResponse {
            val size = parcel.readInt()
            val items = ArrayList<HypertrendingMapItem>(size)
            repeat(size) { items.add(HypertrendingMapItem.CREATOR.createFromParcel(parcel)) }
            return HypertrendingMapResponse(
                    map = items
            )
        }

        override fun newArray(size: Int): Array<HypertrendingMapResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HypertrendingMapResponse> = Creator()
    }
}
