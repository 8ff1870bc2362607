package com.ixtaren.api.types.geofence;

import oc.c_2;

/**
 * The annotation strings are in mixed case, unlike the upper-case constant names, so the two
 * spellings differ.
 */
public enum GeofenceType {
    @c_2("Venue")
    VENUE,

    @c_2("LatLng")
    LATLNG,

    @c_2("Polygon")
    POLYGON
}
