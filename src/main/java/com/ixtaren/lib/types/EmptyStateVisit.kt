/*
 * Bundles a Venue with two TextEntities lines and lets Android move them through a Parcel. The
 * title and body accessors read the venue name and the first context line. writeToParcel and
 * CREATOR must keep the same field order: venue, then contextLine, then confirmedContextLine.
 */
package com.ixtaren.lib.types

import android.os.Parcel
import android.os.Parcelable

data class EmptyStateVisit(val venue: Venue,
                                val contextLine: TextEntities,
                                val confirmedContextLine: TextEntities): Parcelable, FoursquareType {

    fun getEmptyStateTitle(): String {
        return venue.name
    }

    fun getEmptyStateBody(): String {
        return contextLine.text
    }

    override fun describeContents() = 0

    /**
     * Parcel fields carry no names, so this write order is what CREATOR relies on when it reads
     * them back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(venue, flags)
        writeParcelable(contextLine, flags)
        writeParcelable(confirmedContextLine, flags)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<EmptyStateVisit> = object : Parcelable.Creator<EmptyStateVisit> {
            // Each read is forced non-null with !!, so a Parcel holding null in any of the three
            // slots throws here.
            override fun createFromParcel(source: Parcel): EmptyStateVisit = EmptyStateVisit(
                    source.readParcelable<Venue>(EmptyStateVisit::class.java.classLoader)!!,
                    source.readParcelable<TextEntities>(EmptyStateVisit::class.java.classLoader)!!,
                    source.readParcelable<TextEntities>(EmptyStateVisit::class.java.classLoader)!!
            )
            override fun newArray(size: Int): Array<EmptyStateVisit?> = arrayOfNulls(size)
        }
    }
}
