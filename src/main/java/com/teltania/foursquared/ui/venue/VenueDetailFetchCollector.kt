/*
 * Runs one venue detail load: it may emit Loading first, then waits for the photo and venue flows,
 * combines them with the two list lookups and sends one merged result to the collector.
 */
package com.teltania.foursquared.ui.venue

import com.ixtaren.lib.types.PhotoGalleryResponse
import com.ixtaren.lib.types.TipListsGroupsResponse
import com.ixtaren.lib.types.TipListsResponse
import id.Resource
import jd.Venue
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import ue.VenueDetailData

suspend fun fetchVenueDetailModels(
    collector: FlowCollector<Resource<VenueDetailData>>,
    emitLoading: Boolean,
    photosDeferred: Deferred<Flow<Resource<PhotoGalleryResponse>>>,
    venueDeferred: Deferred<Flow<Resource<Venue>>>,
    groupsDeferred: Deferred<Resource<TipListsGroupsResponse>>,
    listsDeferred: Deferred<Resource<TipListsResponse>>
) {
    if (emitLoading) {
        collector.emit(Resource.Loading)
    }
    // combine emits only after both flows have produced a value, and first() stops collecting
    // after that one value, so later updates from either flow are not delivered here.
    collector.emit(combine(photosDeferred.await(), venueDeferred.await()) { photoGalleryResponse, venueResource ->
        combinedTipListsTransform(photoGalleryResponse, venueResource, groupsDeferred, listsDeferred)
    }.first())
}
