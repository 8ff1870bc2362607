/*
 * Parcelable bundle of nullable display fields for one map feature, read from JSON with the key
 * selectedicon mapped to selectedIcon. The strings are parcelled in field order, and the nullable
 * priority goes last behind a presence flag.
 */
package com.ixtaren.lib.types

import android.os.Parcel
import android.os.Parcelable

data class MapFeature(
        val name: String?,
        val subtitle: String?,
        val icon: String?,
        @com.google.gson.annotations.SerializedName("selectedicon")
        val selectedIcon: String?,
        val state: String?,
        val avatar: String?,
        val textColor: String?,
        val rating: String?,
        val priority: Double?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.name)
        out.writeString(this.subtitle)
        out.writeString(this.icon)
        out.writeString(this.selectedIcon)
        out.writeString(this.state)
        out.writeString(this.avatar)
        out.writeString(this.textColor)
        out.writeString(this.rating)
        // Parcel has no nullable double, so a flag goes first: a priority of 2.5 writes 1 then
        // 2.5, while null writes only 0.
        if (this.priority == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(this.priority)
        }
    }

    class Creator : Parcelable.Creator<MapFeature> {
        override fun newArray(size: Int): Array<MapFeature?> = arrayOfNulls(size)

        override fun createFromParcel(parcel: Parcel): MapFeature {
            // Arguments are evaluated in order, so the eight string reads must follow the write
            // order; the flag read then decides whether a double follows.
            return MapFeature(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if(parcel.readInt() == 0) null else parcel.readDouble()
            )
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MapFeature> = Creator()
    }
}
