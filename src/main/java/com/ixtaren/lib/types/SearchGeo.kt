/*
 * Pairs a location display name with bounds and an optional bounding box.
 */
package com.ixtaren.lib.types

data class SearchGeo(val locationDisplayName: String,
                     val geoBounds: SearchGeoBounds,
                     val geoBoundingBox: GeoBoundingBox?) : FoursquareType
