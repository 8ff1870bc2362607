/*
 * Loads the user's tip lists through the lists repository for the location read from
 * LocationCache.
 */
package com.teltania.foursquared.ui.venue

import com.ixtaren.lib.types.TipListsGroupsResponse
import id.Resource
import v8.LocationCache

internal suspend fun fetchUserLists(model: VenueDetailViewModel): Resource<TipListsGroupsResponse> {
    val location = LocationCache.current()
    return model.listsRepository.getUserLists(location)
}
