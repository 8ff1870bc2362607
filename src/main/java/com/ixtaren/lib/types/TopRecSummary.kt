/*
 * Wraps a list of TopRecSummaryItem values for Parcel transfer, written as a count followed by
 * each item's own fields. The Parcel constructor reads the count and rebuilds that many items in
 * order.
 */
package com.ixtaren.lib.types

import android.os.Parcel
import android.os.Parcelable

data class TopRecSummary(val items: List<TopRecSummaryItem>) : FoursquareType, Parcelable {
    constructor(source: Parcel) : this(
        ArrayList<TopRecSummaryItem>().apply {
            // Items carry no class header, so TopRecSummaryItem.CREATOR reads each one directly.
            repeat(source.readInt()) {
                add(TopRecSummaryItem.CREATOR.createFromParcel(source))
            }
        }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(items.size)
        items.forEach { it.writeToParcel(this, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TopRecSummary> = object : Parcelable.Creator<TopRecSummary> {
            override fun createFromParcel(source: Parcel): TopRecSummary = TopRecSummary(source)
            override fun newArray(size: Int): Array<TopRecSummary?> = arrayOfNulls(size)
        }
    }
}
