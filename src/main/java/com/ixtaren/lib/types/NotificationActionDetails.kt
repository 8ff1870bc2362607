/*
 * Parcelable holder of a url and a MethodType. The method is stored by its enum name and rebuilt
 * with valueOf, so writer and reader must share the same enum constants.
 */
package com.ixtaren.lib.types

import android.os.Parcel
import android.os.Parcelable

data class NotificationActionDetails(
	val url: String,
	val method: MethodType
) : FoursquareType, Parcelable {

	override fun writeToParcel(parcel: Parcel, i: Int) {
		parcel.writeString(url)
		parcel.writeString(method.name)
	}

	override fun describeContents() = 0

	class Creator : Parcelable.Creator<NotificationActionDetails> {
		override fun createFromParcel(parcel: Parcel): NotificationActionDetails {
			// valueOf throws IllegalArgumentException for a name with no matching constant.
			return NotificationActionDetails(parcel.readString()!!, MethodType.valueOf(parcel.readString()!!))
		}

		override fun newArray(size: Int): Array<NotificationActionDetails?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<NotificationActionDetails> = Creator()
	}
}
