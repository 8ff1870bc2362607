/*
 * Holds beacon scan settings read from the JSON keys interval, duration and enabled. It carries
 * them through a Parcel by writing and reading the three values in a fixed order.
 */
package com.ixtaren.internal.api.types

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

@SuppressLint("ParcelCreator")
data class BeaconScan(
    @SerializedName("interval")
    var interval: Int = 0,
    @SerializedName("duration")
    var duration: Int = 0,
    @SerializedName("enabled")
    var isEnabled: Boolean = false
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(this.interval)
        out.writeInt(this.duration)
        // The flag is stored as 1 or 0, since it is written with writeInt.
        out.writeInt(if (this.isEnabled) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BeaconScan> = object : Parcelable.Creator<BeaconScan> {
            override fun createFromParcel(parcel: Parcel): BeaconScan {
                // Reads follow the write order above: interval, duration, then the flag, where any
                // nonzero int means true.
                return BeaconScan(parcel.readInt(), parcel.readInt(), parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<BeaconScan?> {
                return arrayOfNulls(size)
            }
        }
    }
}
