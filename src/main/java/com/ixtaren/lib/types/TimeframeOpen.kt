/*
 * Writes an open time as one string. Timeframe nests it with no class name or length marker, so a
 * new field here changes Timeframe's layout as well.
 */
package com.ixtaren.lib.types

import android.os.Parcel
import android.os.Parcelable

data class TimeframeOpen (
        val renderedTime: String
        ) : FoursquareType, Parcelable {

    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(renderedTime)
    }

    companion object CREATOR : Parcelable.Creator<TimeframeOpen> {
        override fun createFromParcel(parcel: Parcel) = TimeframeOpen(parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<TimeframeOpen?>(size)
    }
}
