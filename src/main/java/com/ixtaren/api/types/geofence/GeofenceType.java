/*
 * Geofence kinds, which Gson reads and writes as "Venue", "LatLng" and "Polygon".
 */
package com.ixtaren.api.types.geofence;

import com.google.gson.annotations.SerializedName;

public enum GeofenceType {
    @SerializedName("Venue")
    VENUE,

    @SerializedName("LatLng")
    LATLNG,

    @SerializedName("Polygon")
    POLYGON
}
