/*
 * Holds two flags about data copy requests and does not implement Parcelable.
 */
package com.ixtaren.lib.types

data class DataCopyRequest(
        val canMakeRequest: Boolean,
        val hasOutstandingRequest: Boolean
) : FoursquareType
