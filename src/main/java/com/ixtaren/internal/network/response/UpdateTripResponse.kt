package com.ixtaren.internal.network.response

import com.ixtaren.api.types.FoursquareType
import com.ixtaren.api.types.Journey
import oc.c_2

/**
 * eta defaults to 0, while status and tripId must be supplied.
 */
class UpdateTripResponse(
        @c_2("status") var status: Journey.Status,
        @c_2("tripId") var tripId: String,
        @c_2("eta") val eta: Long = 0L
) : FoursquareType
