/*
 * Describes a trip toward a venue or geofence, with its status, start time and ETA. The companion
 * reads, saves and clears the current trip as one stored file, and all three use the same file
 * name, the same 0 argument and the same Gson type token. Clearing writes null. Trips cross
 * Android components as Parcelables. writeToParcel and Creator.createFromParcel must handle fields
 * in the same order, with an int flag before each nullable nested object.
 */
package com.ixtaren.api.types

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.ixtaren.api.types.geofence.Geofence
import com.google.gson.reflect.TypeToken
import com.google.gson.annotations.SerializedName
import com.ixtaren.lib.types.FoursquareType
import com.ixtaren.lib.types.Venue

data class Journey internal constructor(
    internal val journeyId: String,
    val status: Status,
    val destinationVenue: Venue?,
    val destinationGeofence: Geofence?,
    val start: Long,
    val eta: Long
) : FoursquareType, Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Journey> = Creator()

        private const val TRIP_FILE = "current_trip.json"

        @JvmStatic
        internal fun getCurrentTrip(context: Context): Journey? {
            val type = TypeToken.get(Journey::class.java)
            // The nullable cast lets a missing stored trip come back as null.
            return FileStorage.read(context, TRIP_FILE, 0, type, false) as Journey?
        }

        @JvmStatic
        internal fun saveCurrentTrip(context: Context, journey: Journey?) {
            val type = TypeToken.get(Journey::class.java)
            FileStorage.write(context, TRIP_FILE, 0, journey, type)
        }

        // Writing null clears the stored trip
        @JvmStatic
        internal fun clearTrip(context: Context) {
            val type = TypeToken.get(Journey::class.java)
            FileStorage.write(context, TRIP_FILE, 0, null, type)
        }
    }

    class Creator : Parcelable.Creator<Journey> {
        override fun createFromParcel(source: Parcel): Journey {
            return Journey(
                source.readString()!!,
                Status.valueOf(source.readString()!!),
                if (source.readInt() == 0) null else Venue.CREATOR.createFromParcel(source),
                if (source.readInt() == 0) null else Geofence.CREATOR.createFromParcel(source),
                source.readLong(),
                source.readLong()
            )
        }

        override fun newArray(size: Int): Array<Journey?> {
            return arrayOfNulls(size)
        }
    }

    enum class Status {
        /**
         * Gson reads and writes these lowercase strings in JSON, so the stored trip uses
         * "inprogress" and the others. Parcels use the constant names instead.
         */
        @SerializedName("pending")
        PENDING,

        @SerializedName("inprogress")
        IN_PROGRESS,

        @SerializedName("approaching")
        APPROACHING,

        @SerializedName("arrived")
        ARRIVED,

        @SerializedName("completed")
        COMPLETED,

        @SerializedName("canceled")
        CANCELED;

        val isInProgress: Boolean
            get() {
                // Only IN_PROGRESS, APPROACHING and ARRIVED count as in progress. PENDING,
                // COMPLETED and CANCELED do not.
                return this == IN_PROGRESS || this == APPROACHING || this == ARRIVED
            }

        val isNotInProgress: Boolean
            get() {
                return !isInProgress
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(journeyId)
        dest.writeString(status.name)
        // The flag written here must be the one createFromParcel checks before reading the venue.
        if (destinationVenue == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            destinationVenue.writeToParcel(dest, flags)
        }
        if (destinationGeofence == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            destinationGeofence.writeToParcel(dest, flags)
        }
        dest.writeLong(start)
        dest.writeLong(eta)
    }
}
