package com.ixtaren.api.types.geofence.area;

import android.os.Parcelable;

/**
 * The area a geofence covers: a circle (CircularBoundary) or a polygon (PolygonBoundary). Gson
 * picks the concrete class through GeofenceBoundaryDeserializer, by the keys the JSON carries.
 */
public abstract class Boundary implements Parcelable {

    /**
     * Which shape this boundary is, so callers can tell a circle from a polygon without instanceof.
     */
    public abstract BoundaryDataType boundaryDataType();
}
