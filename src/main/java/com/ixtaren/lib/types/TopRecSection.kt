/*
 * Wraps a heading and a list of TopRecItem values and flattens them to a Parcel as the heading,
 * the item count, then each item inline. The Parcel constructor reads them back in exactly that
 * order.
 */
package com.ixtaren.lib.types

import android.os.Parcel
import android.os.Parcelable

data class TopRecSection(val heading: String, val items: List<TopRecItem>) : FoursquareType, Parcelable {
    constructor(source: Parcel) : this(
        source.readString()!!,
        ArrayList<TopRecItem>().apply {
            // Items are written with no class-name header, so each is read through
            // TopRecItem.CREATOR. A count of 0 yields an empty list.
            repeat(source.readInt()) {
                add(TopRecItem.CREATOR.createFromParcel(source))
            }
        }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(heading)
        writeInt(items.size)
        items.forEach { it.writeToParcel(this, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TopRecSection> = object : Parcelable.Creator<TopRecSection> {
            override fun createFromParcel(source: Parcel): TopRecSection = TopRecSection(source)
            override fun newArray(size: Int): Array<TopRecSection?> = arrayOfNulls(size)
        }
    }
}
