/*
 * Passes each combined venue detail result to the view model together with the venue id given at
 * construction.
 */
package com.teltania.foursquared.ui.venue

import id.Resource
import kotlinx.coroutines.flow.FlowCollector
import ue.VenueDetailData

internal class VenueDetailModelEmitter(
    private val model: VenueDetailViewModel,
    private val venueId: String
) : FlowCollector<Resource<VenueDetailData>> {

    override suspend fun emit(value: Resource<VenueDetailData>) {
        model.handleVenueDetailModel(value, venueId = venueId)
    }
}
