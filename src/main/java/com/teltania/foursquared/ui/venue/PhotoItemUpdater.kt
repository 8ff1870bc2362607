/*
 * Replaces the photos in the screen's existing photo gallery item when a photo result succeeds;
 * loading and error results leave the screen unchanged.
 */
package com.teltania.foursquared.ui.venue

import com.ixtaren.lib.types.Group
import com.ixtaren.lib.types.Photo
import com.ixtaren.lib.types.PhotoGalleryResponse
import id.Resource
import k7.buildPhotoUrl
import kotlinx.coroutines.flow.FlowCollector
import ue.VenueDetailItem
import ve.PhotoGalleryState
import ve.PhotoItem

internal class PhotoItemUpdater(
    private val model: VenueDetailViewModel
) : FlowCollector<Resource<PhotoGalleryResponse>> {

    override suspend fun emit(value: Resource<PhotoGalleryResponse>) {
        if (value is Resource.Success) {
            // A null photos group becomes an empty list, so the gallery is emptied rather than
            // left with older photos.
            val feed = value.value.photos.migrate().orEmpty()
            // The first PhotoGallery item in the UI state is used, and if none exists emit throws,
            // so this collector needs that item to be present before a success arrives.
            val photoGallery = model.uiState.items.filterIsInstance<VenueDetailItem.PhotoGallery>()
                .firstOrNull()
                ?: throw IllegalArgumentException("That item is not present in the Venue Detail Screen")
            // The item count is taken from the mapped list, so it matches the photos shown.
            photoGallery.update(PhotoGalleryState(feed, feed.size, false))
        } else if (value is Resource.Loading) {
            // Nothing
        } else if (value is Resource.Error) {
            // Nothing
        }
    }

    /**
     * Uses the same 500-wide sizing as PhotoGalleryCollector.
     */
    private fun Group<Photo>?.migrate(): List<PhotoItem>? = this?.map {
        PhotoItem(it.id, buildPhotoUrl(500, it.calculateHeightUsingAspectRatio(500), it))
    }
}
