/*
 * Turns a venue's business details (parent venue, hours, contact links, features) into an Android
 * Parcel and back, so the state can travel between components. The writeToParcel method and the
 * CREATOR read each field in one fixed order, and that order is the whole format: reordering,
 * adding or removing a field on one side corrupts every later read. Nullable nested objects and
 * lists carry a leading int flag, and lists also carry a count.
 */
package com.teltania.foursquared.ui.venue

import android.os.Parcel
import android.os.Parcelable
import com.ixtaren.lib.types.ActivityNavigation
import kotlinx.parcelize.parcelableCreator

/**
 * Every field except features may be null, and the Parcel format keeps that distinction.
 */
data class VenueBusinessInfoState(
    val parentVenueName: String? = null,
    val superVenueTitle: String? = null,
    val superVenueTarget: ActivityNavigation.Target? = null,
    val menuUrl: String? = null,
    val currentHoursStatus: CurrentHoursStatus? = null,
    val dailyHours: List<DailyInfo>? = null,
    val phoneNumber: String? = null,
    val websiteUrl: String? = null,
    val instagram: String? = null,
    val facebook: String? = null,
    val facebookId: String? = null,
    val twitter: String? = null,
    val features: List<String> = emptyList()
) : Parcelable {
    companion object {
        // Parcelable
        @JvmField
        val CREATOR: Parcelable.Creator<VenueBusinessInfoState> = object : Parcelable.Creator<VenueBusinessInfoState> {
            // Reads must mirror writeToParcel step for step, because the Parcel holds no field
            // names.
            override fun createFromParcel(source: Parcel): VenueBusinessInfoState {

                val parentVenueName = source.readString()
                val superVenueTitle = source.readString()
                val superVenueTarget = source.readParcelable<ActivityNavigation.Target>(VenueBusinessInfoState::class.java.classLoader)
                val menuUrl = source.readString()

                // A zero flag means null. Otherwise the nested object's fields follow inline with
                // no class name, so the concrete type's creator reads them.
                val currentHoursStatus = if (0 != source.readInt()) {
                    parcelableCreator<CurrentHoursStatus>().createFromParcel(source)
                } else null

                var dailyHours: ArrayList<DailyInfo>? = null
                // Format is flag, count, then elements. A two-day list is 1, 2, then two DailyInfo
                // blocks. An empty list is 1, 0 and comes back empty, not null.
                if (0 != source.readInt()) {
                    val count = source.readInt()
                    dailyHours = ArrayList(count)
                    for (i in 0 until count) {
                        dailyHours.add(parcelableCreator<DailyInfo>().createFromParcel(source))
                    }
                }

                val phoneNumber = source.readString()
                val websiteUrl = source.readString()
                val instagram = source.readString()
                val facebook = source.readString()
                val facebookId = source.readString()
                val twitter = source.readString()

                // The !! holds because writeToParcel always writes the non-null features list.
                val features = source.createStringArrayList()!!

                return VenueBusinessInfoState(
                    parentVenueName,
                    superVenueTitle,
                    superVenueTarget,
                    menuUrl,
                    currentHoursStatus,
                    dailyHours,
                    phoneNumber,
                    websiteUrl,
                    instagram,
                    facebook,
                    facebookId,
                    twitter,
                    features
                )
            }

            override fun newArray(size: Int): Array<VenueBusinessInfoState?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(parentVenueName)
            writeString(superVenueTitle)
            // writeParcelable stores the class name too, which is why the reader passes a class
            // loader; null is accepted here.
            writeParcelable(superVenueTarget, flags)
            writeString(menuUrl)

            if(currentHoursStatus == null) {
                writeInt(0) // false
            } else {
                writeInt(1) // true
                currentHoursStatus.writeToParcel(this, flags)
            }

            if(dailyHours == null) {
                writeInt(0) // false
            } else {
                writeInt(1) // true
                writeInt(dailyHours.size)
                dailyHours.forEach {
                    it.writeToParcel(this, flags)
                }
            }
            writeString(phoneNumber)
            writeString(websiteUrl)
            writeString(instagram)
            writeString(facebook)
            writeString(facebookId)
            writeString(twitter)

            // Written last, so it must stay the last read in createFromParcel.
            writeStringList(features)

        }
    }
}
