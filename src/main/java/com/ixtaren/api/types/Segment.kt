/*
 * A segment id and name, parceled as an int followed by a string. Creator reads them back in the
 * same order.
 */
package com.ixtaren.api.types

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

@SuppressLint("ParcelCreator")
data class Segment(
    @SerializedName("segmentId")
    val segmentId: Int = 0,

    @SerializedName("name")
    val name: String
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Segment> = Creator()
    }

    class Creator : Parcelable.Creator<Segment> {
        override fun createFromParcel(source: Parcel): Segment {
            // readString()!! throws on a null string. writeToParcel never writes one, since name
            // is non-null.
            return Segment(source.readInt(), source.readString()!!)
        }

        override fun newArray(size: Int): Array<Segment?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(segmentId)
        dest.writeString(name)
    }
}
