/*
 * Parcelable pair of a label and its action details. The label is written first and the details
 * are appended by NotificationActionDetails, so createFromParcel must read them back in that same
 * order.
 */
package com.ixtaren.lib.types

import android.os.Parcel
import android.os.Parcelable

data class NotificationAction(
	val label: String,
	val action: NotificationActionDetails
) : FoursquareType, Parcelable {

	override fun writeToParcel(parcel: Parcel, i: Int) {
		parcel.writeString(label)
		action.writeToParcel(parcel, i)
	}

	override fun describeContents() = 0

	class Creator : Parcelable.Creator<NotificationAction> {
		override fun createFromParcel(parcel: Parcel): NotificationAction {
			// readString()!! throws if the label came back null.
			return NotificationAction(parcel.readString()!!, NotificationActionDetails.CREATOR.createFromParcel(parcel))
		}

		override fun newArray(size: Int): Array<NotificationAction?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<NotificationAction> = Creator()
	}
}
