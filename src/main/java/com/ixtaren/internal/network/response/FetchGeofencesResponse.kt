/*
 * Unlike the FoursquareType replies, it extends BasePilgrimResponse, so it also carries the
 * pilgrimConfig and notificationConfig fields.
 */
package com.ixtaren.internal.network.response

import com.ixtaren.api.types.geofence.Geofence
import com.ixtaren.api.types.GeofenceArea
import com.google.gson.annotations.SerializedName

class FetchGeofencesResponse(
    @SerializedName("area") val area: GeofenceArea? = null,
    @SerializedName("geofences") val geofences: List<Geofence>? = null
) : BasePilgrimResponse()
