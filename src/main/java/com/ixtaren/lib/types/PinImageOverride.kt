/*
 * Describes a pin's icon photo and colour, and parcels them as the photo followed by the colour
 * string.
 */
package com.ixtaren.lib.types

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PinImageOverride(
    @SerializedName("icon") private val _icon: Photo,
    val pinColor: String
) : FoursquareType, Parcelable {

    /**
     * apply works on the stored Photo itself, so the category settings stay on that instance,
     * every call repeats them, and all callers share the same object.
     */
    fun getIcon(): Photo = _icon.apply {
        setCategoryIcon(true)
        setSizes(Photo.CATEGORY_ICON_SIZES)
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Writes _icon directly, not through getIcon, so the photo is parceled as currently set.
        out.writeParcelable(_icon, flags)
        out.writeString(pinColor)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PinImageOverride> {
            override fun createFromParcel(parcel: Parcel): PinImageOverride {
                return PinImageOverride(
                    _icon = parcel.readParcelable(PinImageOverride::class.java.classLoader)!!,
                    pinColor = parcel.readString()!!
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<PinImageOverride>(size)
        }
    }
}
