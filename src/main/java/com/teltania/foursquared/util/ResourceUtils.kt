package com.teltania.foursquared.util

import com.teltania.foursquared.R

object ResourceUtils {

    /** The label of the action that leaves a tip at a venue. */
    @JvmStatic
    fun leaveTipStringRes(): Int = R.string.venue_leave_tip
}
