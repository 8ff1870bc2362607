package com.ixtaren.api

import com.ixtaren.lib.types.MapsConfigResponse
import com.ixtaren.network.request.g_2

object MapsApi {
    /**
     * Requests /maps/config with the V2 wrapper turned off, parsed as MapsConfigResponse.
     */
    fun getConfig(): g_2<MapsConfigResponse> =
            g_2
                    .c_2<MapsConfigResponse>()
                    .type(MapsConfigResponse::class.java)
                    .get("/maps/config")
                    .setNeedsV2Wrapper(false)
                    .build()
}
