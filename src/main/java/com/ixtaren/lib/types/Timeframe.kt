/*
 * Copies a timeframe into a Parcel: the days text, the open times and an optional today flag. The
 * open entries go straight through TimeframeOpen, with no class name, so this layout depends on
 * TimeframeOpen's own field order.
 */
package com.ixtaren.lib.types

import android.os.Parcel
import android.os.Parcelable

data class Timeframe (
        val days: String,
        val open: List<TimeframeOpen>,
        val includesToday: Boolean?
        ) : FoursquareType, Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeString(days)
        out.writeInt(open.size)
        open.forEach { it.writeToParcel(out, i) }
        // When the flag is non-null, the inner writeInt(1) runs before the outer writeInt gets the
        // result, so the presence flag lands first. True is written as 1, 1; null is a single 0.
        out.writeInt(includesToday.let {
            if (it == null) { 0 } else {
                out.writeInt(1)
                if (it) { 1 } else { 0 }
            }
        })
    }

    companion object CREATOR : Parcelable.Creator<Timeframe> {
        override fun createFromParcel(parcel: Parcel): Timeframe {
            val days = parcel.readString()!!
            val open = mutableListOf<TimeframeOpen>().apply {
                repeat(parcel.readInt(), { add(TimeframeOpen.CREATOR.createFromParcel(parcel)) })
            }
            val includesToday: Boolean? = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            return Timeframe(days, open, includesToday)
        }

        override fun newArray(size: Int) = arrayOfNulls<Timeframe?>(size)
    }
}
