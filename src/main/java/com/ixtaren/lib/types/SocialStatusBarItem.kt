/*
 * Copies a social status bar item into an Android Parcel and rebuilds it from one, keeping null
 * lists and flags apart from empty lists and false. writeToParcel and createFromParcel must handle
 * the fields in the same order: type, text, entities, users, topRated, then topRec.
 */
package com.ixtaren.lib.types

import android.os.Parcel
import android.os.Parcelable

data class SocialStatusBarItem (
        val type: SocialStatusBarItemType,
        val text: String?,
        val entities: List<Entity>?,
        val users: List<User>?,
        val topRated: Boolean?,
        val topRec: Boolean?
        ) : FoursquareType, Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, i: Int) {
        // The enum is stored as its constant name and restored with valueOf, so renaming a
        // constant breaks reading parcels that hold the old name.
        out.writeString(type.name)
        out.writeString(text)
        // A null list writes only 0. Any list, even an empty one, writes 1, its size and each
        // item, so an empty list comes back empty, not null.
        entities?.let {
            out.writeInt(1)
            out.writeInt(it.size)
            it.forEach { out.writeParcelable(it, i) }
        } ?: out.writeInt(0)
        users?.let {
            out.writeInt(1)
            out.writeInt(it.size)
            it.forEach { out.writeParcelable(it, i) }
        } ?: out.writeInt(0)
        // A nullable Boolean takes two ints: 0 alone for null, or 1 then the value. For example,
        // false is written as 1, 0 and true as 1, 1.
        topRated?.let {
            out.writeInt(1)
            out.writeInt(if (it) 1 else 0)
        } ?: out.writeInt(0)
        topRec?.let {
            out.writeInt(1)
            out.writeInt(if (it) 1 else 0)
        } ?: out.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<SocialStatusBarItem> {
        override fun createFromParcel(parcel: Parcel): SocialStatusBarItem {
            val type = SocialStatusBarItemType.valueOf(parcel.readString()!!)
            val text = parcel.readString()
            // Nullable lists: a presence flag, then the size and the items
            val entities: List<Entity>? = parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt().let { ArrayList<Entity>(it).apply { repeat(it, { add(parcel.readParcelable<Entity>(SocialStatusBarItem::class.java.classLoader)!!) }) } } }
            val users: List<User>? = parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt().let { ArrayList<User>(it).apply { repeat(it, { add(parcel.readParcelable<User>(SocialStatusBarItem::class.java.classLoader)!!) }) } } }
            val topRated: Boolean? = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val topRec: Boolean? = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            return SocialStatusBarItem(type, text, entities, users, topRated, topRec)
        }

        override fun newArray(size: Int) = arrayOfNulls<SocialStatusBarItem?>(size)
    }
}
