package com.ixtaren.internal.network.response

import com.ixtaren.api.types.FoursquareType
import com.ixtaren.api.types.geofence.Geofence
import com.ixtaren.internal.pilgrim.PilgrimSearch
import oc.c_2

/**
 * Built without arguments, this holds no current place and an empty geofence list.
 */
class CurrentLocationResponse(
    @c_2("currentPlace") val currentPlace: PilgrimSearch? = null,
    @c_2("matchedGeofences") val geofences: List<Geofence> = emptyList()
) : FoursquareType
