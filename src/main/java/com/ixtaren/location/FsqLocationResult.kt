/*
 * Represents the outcome of a location lookup: either a failure with its source, error code and an
 * optional exception kept private, or a found location tagged with its source.
 */
package com.ixtaren.location

import com.ixtaren.lib.FoursquareLocation

sealed class FsqLocationResult {
    class LocationFailure(
        val source: Source,
        val errorCode: ErrorCode,
        private val exception: Exception? = null
    ) : FsqLocationResult()

    class LocationFound(val source: Source, val foursquareLocation: FoursquareLocation) : FsqLocationResult()

    enum class Source {
        FUSED,
        LOCATION_MANAGER,
        GPS,
        NETWORK
    }

    enum class ErrorCode {
        CONNECTION_FAILURE,
        CURRENT_LOCATION_TIMEOUT,
        NULL_LOCATION,
        NO_PERMISSION
    }
}
