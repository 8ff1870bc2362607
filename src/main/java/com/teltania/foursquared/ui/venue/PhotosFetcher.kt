/*
 * Gets the photo results for the venue whose id comes from the screen's intent data.
 */
package com.teltania.foursquared.ui.venue

import com.ixtaren.lib.types.PhotoGalleryResponse
import id.Resource
import kotlinx.coroutines.flow.Flow

internal suspend fun fetchPhotos(model: VenueDetailViewModel): Flow<Resource<PhotoGalleryResponse>> {
    val venueId = model.intentData.venue().id
    // The value 20 is passed as getPhotos' second argument.
    return model.photosRepository.getPhotos(venueId, 20)
}
