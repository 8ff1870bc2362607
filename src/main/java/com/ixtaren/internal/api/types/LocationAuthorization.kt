/*
 * Lists location permission states. Each constant's value equals its JSON name, and toString
 * returns that value, so the string and JSON forms match.
 */
package com.ixtaren.internal.api.types

import com.google.gson.annotations.SerializedName

enum class LocationAuthorization(val value: String) {
    @SerializedName("notDetermined")
    NOT_DETERMINED(NOT_DETERMINED_STR),

    @SerializedName("denied")
    DENIED(DENIED_STR),

    @SerializedName("authorizedWhenInUse")
    WHEN_IN_USE(WHEN_IN_USE_STR),

    @SerializedName("authorizedAlways")
    ALWAYS(ALWAYS_STR);

    override fun toString() = this.value
}

/**
 * Top-level declarations are visible throughout the file, so the enum above can use these
 * constants.
 */
private const val NOT_DETERMINED_STR = "notDetermined"
private const val DENIED_STR = "denied"
private const val WHEN_IN_USE_STR = "authorizedWhenInUse"
private const val ALWAYS_STR = "authorizedAlways"
