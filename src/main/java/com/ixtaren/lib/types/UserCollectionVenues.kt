/*
 * Wraps a list of Venue values for Parcel transfer as a count followed by each venue written with
 * writeParcelable.
 */
package com.ixtaren.lib.types

import android.os.Parcel
import android.os.Parcelable

data class UserCollectionVenues(val venues: List<Venue>) : FoursquareType, Parcelable {

    constructor(source: Parcel) : this(
        ArrayList<Venue>().apply {
            repeat(source.readInt()) {
                // readParcelable uses the class name stored with each venue and this class's
                // loader. The Venue type is inferred from add, and a null entry throws.
                add(source.readParcelable(UserCollectionVenues::class.java.classLoader)!!)
            }
        }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(venues.size)
        venues.forEach { writeParcelable(it, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserCollectionVenues> = object : Parcelable.Creator<UserCollectionVenues> {
            override fun createFromParcel(source: Parcel): UserCollectionVenues = UserCollectionVenues(source)
            override fun newArray(size: Int): Array<UserCollectionVenues?> = arrayOfNulls(size)
        }
    }
}
