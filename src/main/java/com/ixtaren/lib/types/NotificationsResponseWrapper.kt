/*
 * Wraps a NotificationsResponse under a notifications field. Parceling delegates entirely to the
 * inner response's writer and creator, so the parcel layout matches NotificationsResponse's
 * exactly.
 */
package com.ixtaren.lib.types

import android.os.Parcel
import android.os.Parcelable

data class NotificationsResponseWrapper(
	val notifications: NotificationsResponse
) : FoursquareType, Parcelable {
	override fun describeContents() = 0

	override fun writeToParcel(out: Parcel, flags: Int) {
		// No header or marker is written for the wrapper itself.
		notifications.writeToParcel(out, flags)
	}

	class Creator : Parcelable.Creator<NotificationsResponseWrapper> {
		override fun createFromParcel(parcel: Parcel): NotificationsResponseWrapper {
			val notifications = NotificationsResponse.CREATOR.createFromParcel(parcel)
			return NotificationsResponseWrapper(notifications)
		}

		override fun newArray(size: Int): Array<NotificationsResponseWrapper?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<NotificationsResponseWrapper> = Creator()
	}
}
