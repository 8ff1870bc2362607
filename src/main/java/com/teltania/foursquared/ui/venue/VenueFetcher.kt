/*
 * Builds a venue request from the screen's intent data plus the last known location and returns
 * the repository's flow of venue results.
 */
package com.teltania.foursquared.ui.venue

import id.Resource
import jd.Venue
import kotlinx.coroutines.flow.Flow
import v8.LocationProvider

internal suspend fun fetchVenue(model: VenueDetailViewModel): Flow<Resource<Venue>> {
    val venueId = model.intentData.venue().id
    val cachedLocation = LocationProvider.lastKnownLocation()
    val keys = model.intentData.keys
    val query = model.intentData.query
    val section = model.intentData.section
    val chain = model.intentData.chain
    val ref = model.intentData.ref
    val ll = model.intentData.ll
    val isStale = model.intentData.isStale
    val referrer = model.intentData.referrer
    // Arguments are passed by position, so their order must match getVenue's parameter list.
    return model.venueRepository.getVenue(
        venueId,
        cachedLocation,
        keys,
        query,
        section,
        chain,
        ref,
        ll,
        isStale,
        referrer
    )
}
