/*
 * Carries one optional venue, on top of the BasePilgrimResponse fields.
 */
package com.ixtaren.internal.network.response

import com.ixtaren.lib.types.Venue
import com.google.gson.annotations.SerializedName

class TestConfigResponse(@SerializedName("venue") val venue: Venue? = null) : BasePilgrimResponse()
