/*
 * Loads tip lists for model.venueId, not the venue id in the intent data.
 */
package com.teltania.foursquared.ui.venue

import com.ixtaren.lib.types.TipListsResponse
import id.Resource

internal suspend fun fetchVenueLists(model: VenueDetailViewModel): Resource<TipListsResponse> {
    return model.listsRepository.getVenueLists(model.venueId)
}
