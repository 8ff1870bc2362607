/*
 * Carries minTime and an optional stop region, read from JSON under either geoFence or stopRegion.
 * It passes both through a Parcel, using a presence flag for the region.
 */
package com.ixtaren.internal.api.types

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.ixtaren.api.types.StopRegion
import com.google.gson.annotations.SerializedName

@SuppressLint("ParcelCreator")
data class NextPing(
    @SerializedName("minTime")
    var minTime: Long = 0,
    @SerializedName(value = "geoFence", alternate = ["stopRegion"])
    var stopRegion: StopRegion? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(this.minTime)
        // A 0 or 1 flag comes before the region so the reader knows whether StopRegion data
        // follows. A null region writes only the flag.
        if (this.stopRegion == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this.stopRegion!!.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NextPing> = object : Parcelable.Creator<NextPing> {
            override fun createFromParcel(parcel: Parcel): NextPing {
                // Kotlin evaluates arguments left to right, so minTime is read before the flag,
                // matching the write order. A flag of 0 leaves the region null.
                return NextPing(
                    parcel.readLong(),
                    if (parcel.readInt() == 0) null else StopRegion.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<NextPing?> {
                return arrayOfNulls(size)
            }
        }
    }
}
