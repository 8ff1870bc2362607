package com.ixtaren.internal.api.types

import oc.c_2

/**
 * Each value string equals its annotated name. toString returns it, e.g. WHEN_IN_USE gives
 * "authorizedWhenInUse".
 */
enum class LocationAuthorization(val value: String) {
    @c_2("notDetermined")
    NOT_DETERMINED(NOT_DETERMINED_STR),

    @c_2("denied")
    DENIED(DENIED_STR),

    @c_2("authorizedWhenInUse")
    WHEN_IN_USE(WHEN_IN_USE_STR),

    @c_2("authorizedAlways")
    ALWAYS(ALWAYS_STR);

    override fun toString() = this.value

    companion object {
        private const val NOT_DETERMINED_STR = "notDetermined"
        private const val DENIED_STR = "denied"
        private const val WHEN_IN_USE_STR = "authorizedWhenInUse"
        private const val ALWAYS_STR = "authorizedAlways"
    }
}
