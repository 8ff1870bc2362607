package com.ixtaren.util

import android.location.Location

object GeoUtils {

    /** The distance in metres between two points given by latitude and longitude. */
    @JvmStatic
    fun distanceBetween(lat1: Number, lng1: Number, lat2: Number, lng2: Number): Double {
        val results = FloatArray(1)
        Location.distanceBetween(lat1.toDouble(), lng1.toDouble(), lat2.toDouble(), lng2.toDouble(), results)
        return results[0].toDouble()
    }
}
