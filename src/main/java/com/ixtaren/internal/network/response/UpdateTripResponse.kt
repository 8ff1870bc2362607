/*
 * Maps a trip-update reply's status, tripId and eta JSON keys; eta is 0 when the constructor gets
 * no value.
 */
package com.ixtaren.internal.network.response

import com.ixtaren.lib.types.FoursquareType
import com.ixtaren.api.types.Journey
import com.google.gson.annotations.SerializedName

class UpdateTripResponse(
        @SerializedName("status") var status: Journey.Status,
        @SerializedName("tripId") var tripId: String,
        @SerializedName("eta") val eta: Long = 0L
) : FoursquareType
