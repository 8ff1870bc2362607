/*
 * Parcelable FoursquareType wrapping one non-null path string, which is parcelled as a single
 * string entry.
 */
package com.ixtaren.lib.types

import android.os.Parcel
import android.os.Parcelable

data class ImageFullPath(val fullPath: String) : FoursquareType, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(fullPath)
    }

    class Creator : Parcelable.Creator<ImageFullPath> {
        override fun newArray(size: Int): Array<ImageFullPath?> = arrayOfNulls(size)

        override fun createFromParcel(parcel: Parcel): ImageFullPath {
            // The non-null assertion throws if the parcel holds a null string here; writeToParcel
            // only writes the non-null fullPath.
            return ImageFullPath(parcel.readString()!!)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageFullPath> = Creator()
    }
}
