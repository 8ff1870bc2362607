/*
 * Wraps one SocialStatusBar and parcels it by delegation, so its parcel layout is the bar's
 * count-then-items layout with nothing added.
 */
package com.ixtaren.lib.types

import android.os.Parcel
import android.os.Parcelable

data class SocialStatusBarHolder(val socialStatusBar: SocialStatusBar) : FoursquareType, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        socialStatusBar.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SocialStatusBarHolder> = object : Parcelable.Creator<SocialStatusBarHolder> {
            override fun createFromParcel(`in`: Parcel): SocialStatusBarHolder {
                // Reading must go through SocialStatusBar.CREATOR so it consumes the count and
                // items the wrapped bar wrote.
                return SocialStatusBarHolder(SocialStatusBar.CREATOR.createFromParcel(`in`))
            }

            override fun newArray(size: Int): Array<SocialStatusBarHolder?> {
                return arrayOfNulls(size)
            }
        }
    }
}
