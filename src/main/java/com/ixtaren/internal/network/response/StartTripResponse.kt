/*
 * Maps a trip-start reply's JSON keys onto the trip's id, status, times, install id, arrival flag,
 * venue and destination geofence. The startTime, lastUpdated and eta values default to 0 when the
 * constructor gets none, and tripId, status, venue and destination can be reassigned after
 * parsing.
 */
package com.ixtaren.internal.network.response

import com.ixtaren.lib.types.FoursquareType
import com.ixtaren.api.types.Journey
import com.ixtaren.lib.types.Venue
import com.ixtaren.api.types.geofence.Geofence
import com.google.gson.annotations.SerializedName

class StartTripResponse(
    @SerializedName("tripId") var tripId: String,
    @SerializedName("startTime") val startTime: Long = 0L,
    @SerializedName("lastUpdated") val lastUpdated: Long = 0L,
    @SerializedName("status") var status: Journey.Status,
    @SerializedName("eta") val eta: Long = 0L,
    @SerializedName("installId") val installId: String,
    @SerializedName("confirmedArrival") val confirmedArrival: Boolean,
    @SerializedName("venue") var venue: Venue?,
    @SerializedName("destination") var destination: Geofence?
) : FoursquareType
