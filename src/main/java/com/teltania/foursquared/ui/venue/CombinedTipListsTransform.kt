/*
 * Builds the venue detail result from a photo gallery result, a venue result and two pending list
 * lookups, and wraps it as success or error; only the venue decides which.
 */
package com.teltania.foursquared.ui.venue

import com.ixtaren.lib.types.PhotoGalleryResponse
import com.ixtaren.lib.types.TipListsGroupsResponse
import com.ixtaren.lib.types.TipListsResponse
import id.Resource
import id.dataOrNull
import jd.Venue
import kotlinx.coroutines.Deferred
import ue.VenueDetailData

suspend fun combinedTipListsTransform(
    photoGalleryResponse: Resource<PhotoGalleryResponse>,
    venueResource: Resource<Venue>,
    groupsDeferred: Deferred<Resource<TipListsGroupsResponse>>,
    listsDeferred: Deferred<Resource<TipListsResponse>>
): Resource<VenueDetailData> {
    val photoGallery = photoGalleryResponse.dataOrNull()
    val venue = venueResource.dataOrNull()
    // Suspends until both deferred list lookups finish, then keeps what dataOrNull yields, so an
    // absent list does not block the venue.
    val userLists = groupsDeferred.await().dataOrNull()
    val venueLists = listsDeferred.await().dataOrNull()

    // A null venue gives Resource.Error even when photos and lists are present, while null photos
    // or lists still give Success.
    return VenueDetailData(venue, photoGallery, userLists, venueLists).run {
        if (venue != null) Resource.Success(this) else Resource.Error()
    }
}
