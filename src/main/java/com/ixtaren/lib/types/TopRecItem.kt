/*
 * Copies a top recommendation into a Parcel as text, an optional entity list and a user, in that
 * order on both the write and read sides.
 */
package com.ixtaren.lib.types

import android.os.Parcel
import android.os.Parcelable

data class TopRecItem(
        val text: String,
        val entities: List<Entity>?,
        val user: User
        ) : FoursquareType, Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeString(text)
        // A null list writes a single 0. Otherwise it writes 1, the size and each entity; for
        // example, two entities are written as 1, 2, entity, entity.
        entities?.let {
            out.writeInt(1)
            out.writeInt(it.size)
            it.forEach { out.writeParcelable(it, i) }
        } ?: out.writeInt(0)
        out.writeParcelable(user, i)
    }

    companion object CREATOR : Parcelable.Creator<TopRecItem> {
        override fun createFromParcel(parcel: Parcel): TopRecItem {
            val text = parcel.readString()!!
            // A presence flag, then the size and the items
            val entities: List<Entity>? = parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt().let { ArrayList<Entity>(it).apply { repeat(it, { add(parcel.readParcelable<Entity>(TopRecItem::class.java.classLoader)!!) }) } } }
            // The user comes after the entity list, which varies in length, so it can be read only
            // after every entity has been read.
            val user = parcel.readParcelable<User>(TopRecItem::class.java.classLoader)!!
            return TopRecItem(text, entities, user)
        }

        override fun newArray(size: Int) = arrayOfNulls<TopRecItem?>(size)
    }
}
