/*
 * Holds an id, a label, a bounding box, two optional counts and a photo, and flattens them to a
 * Parcel in constructor order. BoundingBox goes inline through its CREATOR, while Photo goes
 * through writeParcelable with a class header, so each side must use the matching call.
 */
package com.ixtaren.lib.types

import android.os.Parcel
import android.os.Parcelable

data class UserCollection(
    val id: String,
    val label: String,
    val boundingBox: BoundingBox,
    val recommendations: Int?,
    val saves: Int?,
    val photo: Photo
) : FoursquareType, Parcelable {
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        BoundingBox.CREATOR.createFromParcel(source),
        if (source.readInt() == 0) null else source.readInt(),
        if (source.readInt() == 0) null else source.readInt(),
        source.readParcelable<Photo>(UserCollection::class.java.classLoader)!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(label)
        boundingBox.writeToParcel(dest, flags)
        recommendations?.let {
            writeInt(1)
            writeInt(it)
        } ?: writeInt(0)
        saves?.let {
            writeInt(1)
            writeInt(it)
        } ?: writeInt(0)
        writeParcelable(photo, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserCollection> = object : Parcelable.Creator<UserCollection> {
            override fun createFromParcel(source: Parcel): UserCollection = UserCollection(source)
            override fun newArray(size: Int): Array<UserCollection?> = arrayOfNulls(size)
        }
    }
}
