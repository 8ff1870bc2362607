/*
 * Turns Params into one API request for a venue and its related sections, observes it through the
 * shared ApiClient, and maps each answer to a Resource. toResource reads the venue from the first
 * response and the sections from the second.
 */
package com.teltania.foursquared.fragments.newvenue.repository

import com.ixtaren.api.FoursquareApi
import com.ixtaren.lib.FoursquareLocation
import com.ixtaren.lib.types.VenueRelatedResponse
import com.ixtaren.lib.types.VenueResponse
import com.ixtaren.lib.types.multi.TwoResponses
import com.ixtaren.network.ApiClient
import com.ixtaren.network.ApiResponse
import rx.Observable

/**
 * Loads a venue and its related sections in one multi request.
 */
object VenueRepository {

    /**
     * Everything the request and the result need; venueName is not sent but takes the place of the
     * venue's own name in the result.
     */
    data class Params(
            val venueId: String,
            val location: FoursquareLocation?,
            val referralId: String?,
            val tasteIds: List<String>,
            val query: String?,
            val searchId: String?,
            val venueName: String?,
            val source: String?,
            val isFromSearch: Boolean,
            val campaign: String?
    )

    /**
     * One Success with the venue, or one Error when the answer holds no venue or the request
     * fails.
     */
    fun fetchVenueAndRelated(params: Params): Observable<Resource<VenueAndRelated>> {
        /**
         * Each extra parameter is a one-element list; a null query or campaign adds no key at all.
         */
        val additionalParams = mutableMapOf<String, List<String>>()
        params.query?.let { additionalParams["query"] = listOf(it) }
        params.campaign?.let { additionalParams["campaign"] = listOf(it) }
        val request = FoursquareApi.VenueAndVenueRelatedMultiRequest(params.venueId, params.source,
                params.location, params.tasteIds, null, params.searchId, null, null,
                params.referralId, null, false, null, additionalParams)
        /**
         * onErrorReturn comes after map, so a failed request or an exception in toResource becomes
         * an Error value instead of ending the stream with an error.
         */
        return ApiClient.getInstance()
                .observe<TwoResponses<VenueResponse, VenueRelatedResponse>>(request)
                .map { response -> toResource(response, params) }
                .onErrorReturn { Resource.Error(it) }
    }

    private fun toResource(response: ApiResponse<TwoResponses<VenueResponse, VenueRelatedResponse>>,
                           params: Params): Resource<VenueAndRelated> {
        val venueResponse = response.result?.response1?.result
        // A null at any level of the first response gives an Error whose throwable is null, so
        // callers cannot count on a cause.
        val venue = venueResponse?.venue ?: return Resource.Error(null)
        // Missing related sections are read as none, not as a failure.
        val related = response.result?.response2?.result?.related ?: emptyList<com.ixtaren.lib.types.VenueRelatedSection>()
        // With venueName null, intentName falls back to venue.name; a set venueName always wins.
        return Resource.Success(VenueAndRelated(venue, venueResponse.imageAd, related,
                params.venueName ?: venue.name, response.requestId))
    }
}
