package com.ixtaren.internal.network.response

import com.ixtaren.api.types.Venue
import oc.c_2

/**
 * venue is null unless the response supplies one.
 */
class TestConfigResponse(@c_2("venue") val venue: Venue? = null) : BasePilgrimResponse()
