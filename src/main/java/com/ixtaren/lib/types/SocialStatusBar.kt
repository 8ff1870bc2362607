/*
 * Parcels a list of status bar items as a count followed by each item, written in list order.
 * createFromParcel reads the count first, then reads that many items through the item CREATOR.
 */
package com.ixtaren.lib.types

import android.os.Parcel
import android.os.Parcelable

data class SocialStatusBar(val items: List<SocialStatusBarItem>) : FoursquareType, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The count must come before the items because reading stops after exactly that many. An
        // empty list writes just 0.
        out.writeInt(items.size)
        items.forEach({ item -> item.writeToParcel(out, flags) })
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SocialStatusBar> = object : Parcelable.Creator<SocialStatusBar> {
            override fun createFromParcel(`in`: Parcel): SocialStatusBar {
                val count = `in`.readInt()
                val items = mutableListOf<SocialStatusBarItem>()
                (0 until count).forEach({ _ -> items.add(SocialStatusBarItem.CREATOR.createFromParcel(`in`)) })
                return SocialStatusBar(items)
            }

            override fun newArray(size: Int): Array<SocialStatusBar?> {
                return arrayOfNulls(size)
            }
        }
    }
}
