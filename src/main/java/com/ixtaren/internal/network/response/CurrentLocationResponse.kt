/*
 * Holds a current-location reply: an optional current place, plus the geofences found under the
 * JSON key "matchedGeofences", which is empty by default.
 */
package com.ixtaren.internal.network.response

import com.ixtaren.lib.types.FoursquareType
import com.ixtaren.api.types.geofence.Geofence
import com.ixtaren.pilgrim.PilgrimSearchResponse
import com.google.gson.annotations.SerializedName

class CurrentLocationResponse(
    @SerializedName("currentPlace") val currentPlace: PilgrimSearchResponse? = null,
    @SerializedName("matchedGeofences") val geofences: List<Geofence> = emptyList()
) : FoursquareType
