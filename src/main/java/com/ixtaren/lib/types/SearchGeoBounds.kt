/*
 * Holds one geoId string and has no Parcelable handling.
 */
package com.ixtaren.lib.types

data class SearchGeoBounds(val geoId: String) : FoursquareType
