/*
 * Parcelable page of notifications. count is stored separately from the list, followed by
 * items.size and then each item through NotificationItem's own writer.
 */
package com.ixtaren.lib.types

import android.os.Parcel
import android.os.Parcelable

data class NotificationsResponse(
	val count: Int,
	val items: List<NotificationItem>
) : FoursquareType, Parcelable {
	override fun writeToParcel(parcel: Parcel, i: Int) {
		parcel.writeInt(count)
		parcel.writeInt(items.size)
		for (item in items) {
			item.writeToParcel(parcel, i)
		}
	}

	override fun describeContents() = 0

	class Creator : Parcelable.Creator<NotificationsResponse> {
		override fun createFromParcel(parcel: Parcel): NotificationsResponse {
			// count is read back as stored and is not compared with itemSize. An itemSize of 0
			// yields an empty list.
			val count = parcel.readInt()
			val itemSize = parcel.readInt()
			val items = ArrayList<NotificationItem>(itemSize)
			repeat(itemSize, {
				items.add(NotificationItem.CREATOR.createFromParcel(parcel))
			})
			return NotificationsResponse(count, items)
		}

		override fun newArray(size: Int): Array<NotificationsResponse?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<NotificationsResponse> = Creator()
	}
}
