package com.ixtaren.api

/**
 * A color swatch taken from a photo. [apiName] is its key in the colors param of
 * [FoursquareRequests.DominantColorRequest].
 */
enum class SwatchType(val apiName: String) {
    DOMINANT("dominant")
}
