/*
 * Carries four notification on/off flags and writes them into an Android Parcel as four ints, one
 * per flag. The CREATOR rebuilds an equal object by reading them back in the same order.
 */
package com.ixtaren.lib.types

import android.os.Parcel
import android.os.Parcelable

data class NotificationsSettings(val wayverNewFollows: Boolean,
                                 val wayverFollowRequests: Boolean,
                                 val wayverFolloweeRecommendsVenue: Boolean,
                                 val wayverCheckinReminders: Boolean) : FoursquareType, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Each Boolean becomes 1 or 0. The field order here is the read order that
        // createFromParcel must match.
        out.writeInt(if (wayverNewFollows) 1 else 0)
        out.writeInt(if (wayverFollowRequests) 1 else 0)
        out.writeInt(if (wayverFolloweeRecommendsVenue) 1 else 0)
        out.writeInt(if (wayverCheckinReminders) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationsSettings> = object : Parcelable.Creator<NotificationsSettings> {
            override fun createFromParcel(`in`: Parcel): NotificationsSettings {
                // Any nonzero int reads as true, so a 1 written for wayverNewFollows comes back as
                // true.
                return NotificationsSettings(`in`.readInt() != 0,
                        `in`.readInt() != 0,
                        `in`.readInt() != 0,
                        `in`.readInt() != 0)
            }

            override fun newArray(size: Int): Array<NotificationsSettings?> {
                return arrayOfNulls(size)
            }
        }
    }
}
