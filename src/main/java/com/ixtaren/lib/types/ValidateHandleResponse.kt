/*
 * Wraps a single HandleResponse as a FoursquareType, with no Parcel support.
 */
package com.ixtaren.lib.types

data class ValidateHandleResponse(
        val response: HandleResponse
) : FoursquareType
