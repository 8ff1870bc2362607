/*
 * Holds one page of recently visited venues: three optional venue lists, a paging cursor, display
 * strings, visit counts and empty-state content. It is flattened into an Android Parcel and
 * rebuilt from one. writeToParcel and Creator.createFromParcel must keep the same field order.
 * Each list goes out as a 1/0 presence flag, then its size, then every element. The scalar fields
 * follow in a fixed order, with booleans stored as 1 or 0. The CREATOR companion field lets the
 * framework find the Creator.
 */
package com.ixtaren.lib.types

import android.os.Parcel
import android.os.Parcelable

data class RecentVenues(
        var items: List<RecentVenue>?,
        val beenHereItems:ArrayList<RecentVenue>?,
        val badgedVenues:ArrayList<RecentVenue>?,
        var next: Long = 0,
        val titleText:String?,
        val helpText:String?,
        val privacyText:String?,
        val opinionatorText:String?,
        val showTipEdu:Boolean,
        var unconfirmedVisitsCount:Int =0L.toInt(),
        var totalVisitsCount:Int = 0,
        val showEmptyState:Boolean,
        val emptyStateTitle:String?,
        val emptyStateBody:String?,
        val emptyStateCta:String?,
        val emptyStateVisit: RecentVenue?
) : Parcelable, FoursquareType {
    /**
     * The cast to List is checked only at runtime, so a Group that is not a List throws
     * ClassCastException here.
     */
    fun setItems(items: Group<RecentVenue>) {
        this.items = items as List<RecentVenue>
    }
    /**
     * A null list and an empty list both give false.
     */
    fun hasItems() : Boolean {
        return items?.isNotEmpty() ?: false
    }
    fun hasBeenHereItems() : Boolean {
        return beenHereItems?.isNotEmpty() ?: false
    }

    fun shouldShowEmptyState() : Boolean {
        return this.showEmptyState
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Every write here has a matching read in createFromParcel, in the same order, so adding or
     * moving a field means changing both. For example, null items with two beenHereItems writes 0,
     * then 1, 2 and the two venues.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // let runs on the nullable list itself, and the null check inside picks between the
        // flag-plus-elements form and a lone 0.
        items.let {
            if(it != null) {
                dest.writeInt(1)
                dest.writeInt(it.size)
                for (recent in it) {
                    dest.writeParcelable(recent, flags)
                }
            } else {
                dest.writeInt(0)
            }

        }

        beenHereItems.let {
            if(it != null) {
                dest.writeInt(1)
                dest.writeInt(it.size)
                for (recent in it) {
                    dest.writeParcelable(recent, flags)
                }
            } else {
                dest.writeInt(0)
            }
        }

        badgedVenues.let {
            if(it != null) {
                dest.writeInt(1)
                dest.writeInt(it.size)
                for (badge in it) {
                    dest.writeParcelable(badge, flags)
                }
            } else {
                dest.writeInt(0)
            }

        }
        // next is written as a long after the three list sections, and the reader expects readLong
        // at that point.
        dest.writeLong(next)
        dest.writeString(titleText)
        dest.writeString(helpText)
        dest.writeString(privacyText)
        dest.writeString(opinionatorText)
        // Booleans go out as ints, and the reader treats any nonzero value as true.
        dest.writeInt(if (showTipEdu) 1 else 0)
        dest.writeInt(unconfirmedVisitsCount)
        dest.writeInt(totalVisitsCount)
        dest.writeInt(if (showEmptyState) 1 else 0)
        dest.writeString(emptyStateTitle)
        dest.writeString(emptyStateBody)
        dest.writeString(emptyStateCta)
        // writeParcelable accepts null, so a missing emptyStateVisit needs no separate flag,
        // unlike the lists.
        dest.writeParcelable(emptyStateVisit,flags)
    }

    class Creator : Parcelable.Creator<RecentVenues> {
        override fun createFromParcel(parcel: Parcel): RecentVenues {
            // A nonzero tag means a size and that many venues follow. Zero means the writer had a
            // null list and nothing more was written for it.
            val hasItemsTag = parcel.readInt()

            val items : ArrayList<RecentVenue>?
            if(hasItemsTag != 0) {
                val venueCount =  parcel.readInt()
                items = ArrayList(venueCount)
                var i = venueCount
                // The loop counts down from the stored size, so it reads exactly as many venues as
                // were written. A size of 0 gives an empty, non-null list.
                while (i != 0) {
                    // Elements load with this class's class loader. The cast to a non-null
                    // RecentVenue throws if the parcel yields null for an element.
                    items.add((parcel.readParcelable<com.ixtaren.lib.types.RecentVenue>(
                            RecentVenues::class.java!!.getClassLoader()) as com.ixtaren.lib.types.RecentVenue))
                    i--
                }
            } else {
                items = null
            }

            val hasBeenHereTag = parcel.readInt()
            val beenHereItems : ArrayList<RecentVenue>?
            if(hasBeenHereTag != 0) {
                val venueCount1 = parcel.readInt()
                beenHereItems = ArrayList(venueCount1)
                var h = venueCount1
                while (h != 0) {
                    beenHereItems.add((parcel.readParcelable<com.ixtaren.lib.types.RecentVenue>(
                            RecentVenues::class.java!!.getClassLoader()) as com.ixtaren.lib.types.RecentVenue))
                    h--
                }
            } else {
                beenHereItems = null
            }

            val hasBadgesTag = parcel.readInt()
            val badgedVenues : ArrayList<RecentVenue>?

            if(hasBadgesTag != 0) {
                val badgeCount = parcel.readInt()
                badgedVenues = ArrayList(badgeCount)
                var i2 = badgeCount
                while (i2 != 0) {
                    badgedVenues.add((parcel.readParcelable<com.ixtaren.lib.types.RecentVenue>(
                            RecentVenues::class.java!!.getClassLoader()) as com.ixtaren.lib.types.RecentVenue))
                    i2--
                }
            } else {
                badgedVenues = null
            }

            // From here on, reads follow the same order as writeToParcel: long, four strings,
            // three ints, then the empty-state flag, strings and venue.
            val nextPage = parcel.readLong()

            val titleText = parcel.readString()
            val helpText = parcel.readString()
            val privacyText = parcel.readString()
            val opinionatorText = parcel.readString()
            val showTipEdu = parcel.readInt() != 0
            val unconfirmedVisitsCount = parcel.readInt()
            val totalVisitsCount = parcel.readInt()

            val showEmptyState = parcel.readInt() != 0
            val emptyStateTitle = parcel.readString()
            val emptyStateBody= parcel.readString()
            val emptyStateCta= parcel.readString()
            val emptyStateVisit = parcel.readParcelable<com.ixtaren.lib.types.RecentVenue>(
                    RecentVenues::class.java!!.getClassLoader())


            // Arguments are positional, so they must follow the constructor's declaration order.
            return RecentVenues(items,
                    beenHereItems,
                    badgedVenues,
                    nextPage,
                    titleText,
                    helpText,
                    privacyText,
                    opinionatorText,
                    showTipEdu,
                    unconfirmedVisitsCount,
                    totalVisitsCount,
                    showEmptyState,
                    emptyStateTitle,
                    emptyStateBody,
                    emptyStateCta,
                    emptyStateVisit)

        }

        /**
         * Gives an array of nulls that the framework fills when it unparcels arrays of this type.
         */
        override fun newArray(size: Int): Array<RecentVenues?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
