package com.ixtaren.internal.network.response

import com.ixtaren.api.types.geofence.Geofence
import com.ixtaren.api.types.geofence.GeofenceRegion
import oc.c_2

/**
 * Both fields are nullable, so a response may carry neither the area nor the geofences.
 */
class FetchGeofencesResponse(
    @c_2("area") val area: GeofenceRegion? = null,
    @c_2("geofences") val geofences: List<Geofence>? = null
) : BasePilgrimResponse()
