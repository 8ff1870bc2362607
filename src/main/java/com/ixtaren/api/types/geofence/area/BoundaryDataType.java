package com.ixtaren.api.types.geofence.area;

/**
 * The shape of a Boundary: SINGLE_POINT is a center with a radius, MULTI_POINT a polygon given by
 * its points.
 */
public enum BoundaryDataType {
    SINGLE_POINT,
    MULTI_POINT
}
