/*
 * Copies a tip snippet into a Parcel field by field. createFromParcel must read text, count, id,
 * user, taste id, taste and entities in the same order that writeToParcel writes them.
 */
package com.ixtaren.lib.types

import android.os.Parcel
import android.os.Parcelable

data class TipSnippet (
        val text: String,
        val tipCount: Int,
        val tipId: String,
        val user: User?,
        val tasteId: String,
        val taste: Taste,
        val entities: List<Entity>?
        ) : FoursquareType, Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeString(text)
        out.writeInt(tipCount)
        out.writeString(tipId)
        // The user may be null. writeParcelable records the null itself and readParcelable returns
        // it, so this field needs no separate flag.
        out.writeParcelable(user, i)
        out.writeString(tasteId)
        // Taste is written the same way as user but is never null, so the read side asserts it
        // with !!.
        out.writeParcelable(taste, i)
        // Unlike user, entities carry their own flag: 0 for null, otherwise 1, the size and each
        // item. An empty list therefore comes back as empty.
        entities?.let {
            out.writeInt(1)
            out.writeInt(it.size)
            it.forEach { out.writeParcelable(it, i) }
        } ?: out.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<TipSnippet> {
        override fun createFromParcel(parcel: Parcel) = TipSnippet(
                    text = parcel.readString()!!,
                    tipCount = parcel.readInt(),
                    tipId = parcel.readString()!!,
                    user = parcel.readParcelable<User>(TipSnippet::class.java.classLoader),
                    tasteId = parcel.readString()!!,
                    taste = parcel.readParcelable<Taste>(TipSnippet::class.java.classLoader)!!,
                    // A presence flag, then the size and the items
                    entities = parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt().let { ArrayList<Entity>(it).apply { repeat(it, { add(parcel.readParcelable<Entity>(TipSnippet::class.java.classLoader)!!) }) } } }

                )

        override fun newArray(size: Int) = arrayOfNulls<TipSnippet?>(size)
    }
}
