/*
 * Turns each photo gallery result into the paging cursor and the photo items held in the view
 * model's UI state, clearing both when no gallery data is present.
 */
package com.teltania.foursquared.ui.venue

import com.ixtaren.lib.types.Group
import com.ixtaren.lib.types.Photo
import com.ixtaren.lib.types.PhotoGalleryResponse
import id.Resource
import id.dataOrNull
import k7.buildPhotoUrl
import kotlinx.coroutines.flow.FlowCollector
import ue.updatePhotos
import ve.PhotoItem

internal class PhotoGalleryCollector(
    private val model: VenueDetailViewModel
) : FlowCollector<Resource<PhotoGalleryResponse>> {

    override suspend fun emit(value: Resource<PhotoGalleryResponse>) {
        val photoGallery = value.dataOrNull()
        // An absent gallery or cursor sets the cursor to the empty string instead of keeping the
        // previous one.
        model.setPhotosCursor(photoGallery?.photos?.cursor ?: "")
        model.uiState.updatePhotos(migratePhotos(photoGallery?.photos))
    }

    private fun migratePhotos(feed: Group<Photo>?): List<PhotoItem> {
        return feed?.map {
            // Each photo is sized to a width of 500 with a height from its aspect ratio, and the
            // same 500 goes into the photo URL.
            val height = it.calculateHeightUsingAspectRatio(500)
            PhotoItem(it.id, buildPhotoUrl(500, height, it))
        }.orEmpty()
    }
}
