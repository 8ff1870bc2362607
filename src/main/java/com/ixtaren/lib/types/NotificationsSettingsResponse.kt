/*
 * Wraps a single NotificationsSettings and parcels it by delegation. Its parcel contents are
 * exactly those of the wrapped settings, with no header of its own.
 */
package com.ixtaren.lib.types

import android.os.Parcel
import android.os.Parcelable

data class NotificationsSettingsResponse(val settings: NotificationsSettings) : FoursquareType, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        settings.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationsSettingsResponse> = object : Parcelable.Creator<NotificationsSettingsResponse> {
            override fun createFromParcel(`in`: Parcel): NotificationsSettingsResponse {
                // Reads the four flags through the settings' own CREATOR, mirroring the delegated
                // write.
                return NotificationsSettingsResponse(NotificationsSettings.CREATOR.createFromParcel(`in`))
            }

            override fun newArray(size: Int): Array<NotificationsSettingsResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
