/*
 * Wraps one BoundingBox as a FoursquareType, adding no other data.
 */
package com.ixtaren.lib.types

data class GeoBoundingBox(val box: BoundingBox) : FoursquareType
