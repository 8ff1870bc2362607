/*
 * Builds the request that fetches the maps configuration: a GET to /maps/config typed as
 * MapsConfigResponse, without the V2 wrapper.
 */
package com.ixtaren.api

import com.ixtaren.lib.types.MapsConfigResponse
import com.ixtaren.network.request.ApiRequest2

object MapsApi {
    fun getConfig(): ApiRequest2 =
            ApiRequest2
                    .RequestBuilder()
                    .type(MapsConfigResponse::class.java)
                    .get("/maps/config")
                    .setNeedsV2Wrapper(false)
                    .build()
}
