/*
 * Models a bulletin with optional title, message and image plus a list of dialog buttons, and
 * flattens it into a Parcel field by field. Each Creator reads fields back in exactly the order
 * writeToParcel writes them, so a change to one side needs the same change on the other. Booleans
 * travel as ints 1 or 0. Buttons are written inline through each button's own writeToParcel, after
 * a count, rather than as separate parcelables.
 */
package com.ixtaren.lib.types

import android.os.Parcel
import android.os.Parcelable

data class Announcement(
        val id: String,
        val bulletinType: String,
        val title: String?,
        val message: String?,
        val image: Photo?,
        val isBlocking: Boolean = false,
        val dismissible: Boolean = false,
        val buttons: List<DialogButton>,
        val repeatable: Int = 0
) : FoursquareType, Parcelable {
    data class DialogButton @JvmOverloads constructor(
            val title: String,
            val element: String? = null,
            val target: Target? = null,
            val request: ApiRequest? = null,
            val dismissOnClick: Boolean = true)
        : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(title)
            out.writeString(element)
            out.writeParcelable(target, flags)
            out.writeParcelable(request, flags)
            // Read back as readInt() != 0, so any nonzero value restores true.
            out.writeInt(if (dismissOnClick) 1 else 0)
        }

        class Creator : Parcelable.Creator<DialogButton> {
            /**
             * title is non-null, so readString()!! throws if the parcel holds null at that
             * position.
             */
            override fun createFromParcel(source: Parcel) = DialogButton(
                    source.readString()!!,
                    source.readString(),
                    source.readParcelable(DialogButton::class.java.classLoader),
                    source.readParcelable(DialogButton::class.java.classLoader),
                    source.readInt() != 0)

            override fun newArray(size: Int) = arrayOfNulls<DialogButton>(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DialogButton> = Creator()
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(bulletinType)
        out.writeString(title)
        out.writeString(message)
        out.writeParcelable(image, flags)
        out.writeInt(if (isBlocking) 1 else 0)
        out.writeInt(if (dismissible) 1 else 0)
        // The count comes first so the Creator knows how many button records follow; with two
        // buttons, 2 is written and then two records.
        out.writeInt(buttons.size)
        // No class name is written for each button, so reading must call DialogButton.CREATOR
        // directly and cannot use readParcelable.
        buttons.forEach { it.writeToParcel(out, flags) }
        out.writeInt(repeatable)
    }

    class Creator : Parcelable.Creator<Announcement> {
        override fun createFromParcel(source: Parcel) = Announcement(
                source.readString()!!,
                source.readString()!!,
                source.readString(),
                source.readString(),
                source.readParcelable(Announcement::class.java.classLoader),
                source.readInt() != 0,
                source.readInt() != 0,
                (0 until source.readInt())
                        .map { DialogButton.CREATOR.createFromParcel(source) },
                source.readInt()
        )

        override fun newArray(size: Int) = arrayOfNulls<Announcement>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Announcement> = Creator()
    }
}
