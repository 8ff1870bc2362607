/*
 * Holds a text line with optional lists of Entity and User values, each written to a Parcel behind
 * a presence flag. writeToParcel and the Parcel constructor must keep the same order: text, the
 * entities block, then the users block.
 */
package com.ixtaren.lib.types

import android.os.Parcel
import android.os.Parcelable

data class TopRecSummaryItem(
    val text: String,
    val entities: List<Entity>?,
    val users: List<User>?
) : FoursquareType, Parcelable {
    constructor(source: Parcel) : this(
        source.readString()!!,
        if (source.readInt() == 0) null else ArrayList<Entity>().apply {
            repeat(source.readInt()) {
                add(source.readParcelable<Entity>(TopRecSummaryItem::class.java.classLoader)!!)
            }
        },
        if (source.readInt() == 0) null else ArrayList<User>().apply {
            repeat(source.readInt()) {
                add(source.readParcelable<User>(TopRecSummaryItem::class.java.classLoader)!!)
            }
        }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(text)
        // An empty list still writes flag 1 and count 0, so it reads back as an empty list, not as
        // null.
        entities?.let {
            writeInt(1)
            writeInt(it.size)
            it.forEach { writeParcelable(it, flags) }
        } ?: writeInt(0)
        users?.let {
            writeInt(1)
            writeInt(it.size)
            it.forEach { writeParcelable(it, flags) }
        } ?: writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TopRecSummaryItem> = object : Parcelable.Creator<TopRecSummaryItem> {
            override fun createFromParcel(source: Parcel): TopRecSummaryItem = TopRecSummaryItem(source)
            override fun newArray(size: Int): Array<TopRecSummaryItem?> = arrayOfNulls(size)
        }
    }
}
