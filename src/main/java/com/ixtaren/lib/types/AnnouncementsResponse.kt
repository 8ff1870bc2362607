/*
 * Parcels an optional announcement as a presence flag followed by the announcement's fields
 * inline. The Creator reads the flag and reads an announcement for any nonzero value.
 */
package com.ixtaren.lib.types

import android.os.Parcel
import android.os.Parcelable

data class AnnouncementsResponse(val announcement: Announcement?): FoursquareType, Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The flag is needed because the announcement is written inline, without readParcelable's
        // own null marker.
        if (announcement == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            announcement.writeToParcel(out, flags)
        }
    }

    class Creator : Parcelable.Creator<AnnouncementsResponse> {
        override fun createFromParcel(source: Parcel) = AnnouncementsResponse(
                if (source.readInt() == 0) null
                else Announcement.CREATOR.createFromParcel(source)
        )

        override fun newArray(size: Int) = arrayOfNulls<AnnouncementsResponse>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AnnouncementsResponse> = Creator()
    }
}
