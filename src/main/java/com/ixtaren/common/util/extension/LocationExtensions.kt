/*
 * Each function copies latitude and longitude into a new point of another type: the location
 * class, the app's LatLng or the Google Maps model.
 */
@file:JvmName("LocationExtensions")

package com.ixtaren.common.util.extension

import com.ixtaren.lib.FoursquareLocation
import com.ixtaren.lib.types.LatLng
import com.ixtaren.lib.types.Venue

/**
 * Conversions between the app's point types and the map's.
 */
fun LatLng.toFoursquareLocation(): FoursquareLocation = FoursquareLocation(lat, lng)

fun Venue.Location.toLatLng(): LatLng = LatLng(lat.toDouble(), lng.toDouble())

/**
 * The Maps type is named in full because its simple name clashes with the imported LatLng.
 */
fun LatLng.toGoogleLatLng(): com.google.android.gms.maps.model.LatLng = com.google.android.gms.maps.model.LatLng(lat, lng)
