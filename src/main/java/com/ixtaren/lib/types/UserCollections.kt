/*
 * Wraps a list of UserCollection values for Parcel transfer as a count followed by each
 * collection's fields inline. The constructor reads them back in the same order.
 */
package com.ixtaren.lib.types

import android.os.Parcel
import android.os.Parcelable

data class UserCollections(
    val groups: List<UserCollection>
) : FoursquareType, Parcelable {
    constructor(source: Parcel) : this(
        ArrayList<UserCollection>().apply {
            repeat(source.readInt()) {
                // Groups are written inline by writeToParcel, so each is read through
                // UserCollection.CREATOR rather than readParcelable.
                add(UserCollection.CREATOR.createFromParcel(source))
            }
        }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(groups.size)
        groups.forEach { it.writeToParcel(dest, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserCollections> = object : Parcelable.Creator<UserCollections> {
            override fun createFromParcel(source: Parcel): UserCollections = UserCollections(source)
            override fun newArray(size: Int): Array<UserCollections?> = arrayOfNulls(size)
        }
    }
}
