/*
 * Describes an opening-time filter as an open-now flag, a day number and a time string, plus the
 * optional Calendar it came from. The Calendar constructor derives the other fields from that
 * Calendar. writeToCal does the reverse and pushes the day and time back into a given Calendar.
 * Day numbers here run from Monday 1 to Sunday 7, unlike Calendar's Sunday 1. Parcel writes and
 * CREATOR reads share one field order.
 */
package com.ixtaren.lib.types

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

data class OpenAtFilter(@SerializedName("openNow")
                        val isOpenNow: Boolean = false,
                        val localDay: Int = 0,
                        val localTime: String? = null,
                        val calendar: Calendar? = null) : Parcelable, FoursquareType {

    /**
     * For a Tuesday 14:05 calendar this gives localDay 2 and localTime "14:05". The flag is true
     * only if that also matches the present day, hour and minute.
     */
    constructor(calendar: Calendar) : this(isOpenNow(calendar),
            getDayOfWeek(calendar),
            SimpleDateFormat("HH:mm", Locale.US).format(calendar.time),
            calendar)

    fun writeToCal(calendar: Calendar) {
        // Maps the Monday-1 numbering back to Calendar's Sunday-1 scheme: 7 (Sunday) becomes 1,
        // and 1 (Monday) becomes 2.
        val day = if (this.localDay == 7) 1 else this.localDay + 1

        // the minute part may carry an am/pm suffix, such as "12:30 pm"

        val time = this.localTime!!.split(":".toRegex()).dropLastWhile({ it.isEmpty() }).toTypedArray()
        // For "12:30 pm" the split gives "12" and "30 pm", so hour is 12. A null localTime throws
        // at the !! before this.
        val hour = Integer.parseInt(time[0])
        val mornOrEve = time[1].split(" ".toRegex()).dropLastWhile({ it.isEmpty() }).toTypedArray()
        val minute = Integer.parseInt(mornOrEve[0])

        calendar.set(Calendar.DAY_OF_WEEK, day)
        calendar.set(Calendar.MINUTE, minute)
        if (mornOrEve.size > 1) {
            val am = mornOrEve[1]
            // HOUR only runs from 0 to 11, so 12 pm becomes HOUR 0 with PM, which is noon. Any
            // suffix other than "am" counts as PM.
            calendar.set(Calendar.HOUR, hour % 12)
            calendar.set(Calendar.AM_PM, if ("am".equals(am, ignoreCase = true)) Calendar.AM else Calendar.PM)
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, hour)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The Boolean goes out as 1 or 0, and the Calendar is written as a Serializable.
        dest.writeInt(if (isOpenNow) 1 else 0)
        dest.writeInt(localDay)
        dest.writeString(localTime)
        dest.writeSerializable(calendar)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<OpenAtFilter> = object : Parcelable.Creator<OpenAtFilter> {
            override fun createFromParcel(`in`: Parcel): OpenAtFilter {
                return OpenAtFilter(`in`.readInt() != 0, `in`.readInt(), `in`.readString(), `in`.readSerializable() as Calendar?)
            }

            override fun newArray(size: Int): Array<OpenAtFilter?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Sets only the flag, leaving day 0 and no time or calendar, so writeToCal on this value
         * throws on the null localTime.
         */
        fun openNowFilter(): OpenAtFilter {
            return OpenAtFilter(true, 0, null, null)
        }

        /**
         * Whether the given calendar falls on the current day, hour and minute
         */
        private fun isOpenNow(calendar: Calendar): Boolean {
            val now = Calendar.getInstance()

            // Uses the device's current time in the default zone, and seconds are not compared.
            return (now.get(Calendar.DAY_OF_WEEK) == calendar.get(Calendar.DAY_OF_WEEK)
                    && now.get(Calendar.HOUR_OF_DAY) == calendar.get(Calendar.HOUR_OF_DAY)
                    && now.get(Calendar.MINUTE) == calendar.get(Calendar.MINUTE))
        }

        /**
         * The day of week with monday is 1 and sunday is 7
         */
        private fun getDayOfWeek(calendar: Calendar): Int {
            val day = calendar.get(Calendar.DAY_OF_WEEK)
            // Calendar numbers Sunday as 1 and Monday as 2, so Sunday maps to 7 and Monday to 1.
            return if (day == Calendar.SUNDAY) 7 else day - 1
        }
    }

}
