package com.ixtaren.internal.network.response

import com.ixtaren.api.types.FoursquareType
import com.ixtaren.api.types.Journey
import com.ixtaren.api.types.Venue
import com.ixtaren.api.types.geofence.Geofence
import oc.c_2

/**
 * tripId, status, installId, confirmedArrival, venue and destination have no defaults. The three
 * time fields default to 0.
 */
class StartTripResponse(
    @c_2("tripId") var tripId: String,
    @c_2("startTime") val startTime: Long = 0L,
    @c_2("lastUpdated") val lastUpdated: Long = 0L,
    @c_2("status") var status: Journey.Status,
    @c_2("eta") val eta: Long = 0L,
    @c_2("installId") val installId: String,
    @c_2("confirmedArrival") val confirmedArrival: Boolean,
    @c_2("venue") var venue: Venue?,
    @c_2("destination") var destination: Geofence?
) : FoursquareType
