package com.ixtaren.lib.types

/**
 * Wrapper for source & layer configuration
 */
data class MapsConfigResponse(
    val sources: List<MapSource>,
    val layers: List<MapLayer>
) : FoursquareType
