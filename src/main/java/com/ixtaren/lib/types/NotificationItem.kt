/*
 * Flattens a notification into a Parcel field by field and rebuilds it by reading the fields in
 * exactly the same order. The entity and action lists are written as a count followed by each
 * element. The image and each action delegate to their own writers and creators.
 */
package com.ixtaren.lib.types

import android.os.Parcel
import android.os.Parcelable

data class NotificationItem(
	val ids: List<String>,
	val referralId: String,
	val unread: Boolean,
	val image: ImageFullPath,
	val target: Target,
	val entities: List<Entity>,
	val text: String,
	val createdAt: Long,
	val actions: List<NotificationAction>
) : FoursquareType, Parcelable {

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeStringList(ids)
		out.writeString(referralId)
		// The boolean is stored as the int 1 or 0, and the reader treats any nonzero value as
		// true.
		out.writeInt(if (unread) 1 else 0)
		image.writeToParcel(out, flags)
		out.writeParcelable(target, flags)
		// The size prefix tells the reader how many entries follow. For example, two entities
		// produce the int 2 followed by two parcelables.
		out.writeInt(entities.size)
		for (entity in entities) {
			out.writeParcelable(entity, flags)
		}
		out.writeString(text)
		out.writeLong(createdAt)

		// Actions are written inline through NotificationAction's own writer, not with
		// writeParcelable, so they are read back through its CREATOR.
		out.writeInt(actions.size)
		for (action in actions) {
			action.writeToParcel(out, flags)
		}
	}

	override fun describeContents() = 0

	class Creator : Parcelable.Creator<NotificationItem> {
		@Suppress("UNCHECKED_CAST")
		override fun createFromParcel(parcel: Parcel): NotificationItem {
			val ids = parcel.createStringArrayList()!!
			val referralId = parcel.readString()!!
			val unread = parcel.readInt() != 0
			val image = ImageFullPath.CREATOR.createFromParcel(parcel)
			// The class loader of NotificationItem resolves the Parcelable classes of the target
			// and of each entity.
			val target = parcel.readParcelable<Target>(NotificationItem::class.java.classLoader)!!
			val entitySize = parcel.readInt()
			val entities = ArrayList<Entity?>(entitySize)
			repeat(entitySize, {
				entities.add(parcel.readParcelable<Entity>(NotificationItem::class.java.classLoader))
			})
			val text = parcel.readString()!!
			val createdAt = parcel.readLong()
			val actionsSize = parcel.readInt()
			val actions = ArrayList<NotificationAction>(actionsSize)
			repeat(actionsSize, {
				actions.add(NotificationAction.CREATOR.createFromParcel(parcel))
			})
			return NotificationItem(ids, referralId, unread, image, target, entities as List<Entity>, text, createdAt, actions)
		}

		override fun newArray(size: Int): Array<NotificationItem?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<NotificationItem> = Creator()
	}
}
