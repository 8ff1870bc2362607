/*
 * Lists the geofence event kinds, each with the JSON name Gson reads and writes.
 */
package com.ixtaren.api.types;

import android.support.annotation.RestrictTo;

import com.google.gson.annotations.SerializedName;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public enum GeofenceEventType {

    @SerializedName("entrance")
    ENTER,
    @SerializedName("dwell")
    DWELL,
    @SerializedName("exit")
    EXIT;

    /**
     * Matches the constant name, not the JSON name: "DWELL" gives DWELL, while "dwell" or null
     * gives null because the exception is swallowed.
     */
    public static GeofenceEventType fromString(String value) {
        GeofenceEventType geofenceEventType = null;

        try {
            geofenceEventType = GeofenceEventType.valueOf(value);
        } catch (Exception e) {
        }

        return geofenceEventType;
    }

}
