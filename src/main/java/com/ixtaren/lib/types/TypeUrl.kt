/*
 * Wraps a single url string so it can pass through Android parcels, written and read as one
 * string.
 */
package com.ixtaren.lib.types

import android.os.Parcel
import android.os.Parcelable

data class TypeUrl(
        val url: String
) : FoursquareType, Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest!!.writeString(url)
    }

    companion object {
        @JvmField final val CREATOR: Parcelable.Creator<TypeUrl> = TypeUrl.Creator()
    }

    class Creator : Parcelable.Creator<TypeUrl> {
        /**
         * Reads the one string that writeToParcel wrote; a null string throws on the non-null
         * assertion.
         */
        override fun createFromParcel(source: Parcel): TypeUrl = TypeUrl(source.readString()!!)
        override fun newArray(size: Int): Array<TypeUrl?> = arrayOfNulls(size)
    }
}
