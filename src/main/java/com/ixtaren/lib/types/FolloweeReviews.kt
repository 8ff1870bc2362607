/*
 * Parcelable FoursquareType pairing a count with a list of Tip objects; the count is stored as its
 * own field, separate from the list size.
 */
package com.ixtaren.lib.types

import android.os.Parcel
import android.os.Parcelable

data class FolloweeReviews(val count: Int, val items: List<Tip>) : FoursquareType, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the count, then the list size, then each Tip; for a count of 7 with 2 tips the parcel
     * holds 7, 2, tip, tip.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(count)
        out.writeInt(items.size)
        items.forEach {
            out.writeParcelable(it, flags)
        }
    }

    class Creator : Parcelable.Creator<FolloweeReviews> {
        override fun newArray(size: Int): Array<FolloweeReviews?> = arrayOfNulls(size)

        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): FolloweeReviews {
            // Reads in the same order writeToParcel wrote, using the stored list size to know how
            // many Tips follow.
            val count = parcel.readInt()
            val itemsCount = parcel.readInt()
            val items = ArrayList<Tip?>(itemsCount)
            (0 until itemsCount).forEach {
                items.add(parcel.readParcelable(FolloweeReviews::class.java.classLoader))
            }
            return FolloweeReviews(count, items as List<Tip>)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FolloweeReviews> = Creator()
    }
}
