/*
 * Builds API request objects. One factory passes venue query options straight into a
 * multi-request. A data class turns computed photo swatch colors into a POST request.
 */
package com.ixtaren.api

import com.ixtaren.lib.FoursquareLocation
import com.ixtaren.network.request.ApiRequest2

object FoursquareRequests {

    @JvmStatic
    fun venueAndVenueRelated(
        venueId: String,
        query: String? = null,
        location: FoursquareLocation? = null,
        ids: List<String>? = null,
        sort: String? = null,
        filter: String? = null,
        limit: Int? = null,
        section: String? = null,
        time: String? = null,
        day: String? = null,
        withDetails: Boolean = false,
        version: String? = null,
        additionalParams: Map<String, List<String>> = emptyMap()
    ): FoursquareApi.VenueAndVenueRelatedMultiRequest {
        return FoursquareApi.VenueAndVenueRelatedMultiRequest(
            venueId,
            query,
            location,
            ids,
            sort,
            filter,
            limit,
            section,
            time,
            day,
            withDetails,
            version,
            additionalParams
        )
    }

    data class DominantColorRequest(
        val photoId: String,
        val computeTime: Long,
        val colors: Map<SwatchType, SwatchColors>
    ) {

        /**
         * Builds a POST to /photos/{photoId}/update. It sends a fixed algorithmVersion of "3",
         * computeTime as a decimal string, and every swatch flattened into a single comma-joined
         * colors parameter.
         */
        fun toRequest(): ApiRequest2 {
            val request = ApiRequest2.RequestBuilder().apply {
                post("/photos/$photoId/update")
                type(Void::class.java)
                addParam("algorithmVersion", "3")
                addParam("computeTime", computeTime.toString())
                val colorItems = arrayListOf<String>()
                colors.forEach { entry ->
                    val swatchType = entry.key
                    val swatchColors = entry.value
                    // Each swatch adds two items, for example apiName "x" with background 16777215
                    // and text 0 gives "x:16777215" and "xText:0". Colors are raw Int values, so
                    // ARGB colors with the alpha bit set print as negative numbers. Item order
                    // follows the map's iteration order.
                    colorItems.add("${swatchType.apiName}:${swatchColors.background}")
                    colorItems.add("${swatchType.apiName}Text:${swatchColors.textColor}")
                }
                addParam("colors", colorItems.joinToString(","))
            }
            return request.build()
        }
    }
}
