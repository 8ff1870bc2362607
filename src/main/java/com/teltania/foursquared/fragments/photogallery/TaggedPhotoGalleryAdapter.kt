package com.teltania.foursquared.fragments.photogallery

import android.content.Context
import com.bumptech.glide.Glide
import com.ixtaren.lib.types.Photo
import com.ixtaren.lib.types.PhotoGalleryResponse
import com.teltania.foursquared.fragments.newvenue.PhotoFilterPileView
import com.teltania.foursquared.fragments.newvenue.PhotoGalleryAdapter

/**
 * The tagged gallery's photos, three to a row as the venue gallery shows them; the loading row
 * follows while a page loads or more remain. The filters themselves show in the screen's filter
 * bar.
 */
class TaggedPhotoGalleryAdapter(context: Context) : PhotoGalleryAdapter(context, Glide.with(context)) {

    @JvmOverloads
    fun updateItems(photos: List<Photo>, filters: List<PhotoGalleryResponse.Filter>?, appliedFilters: Set<String>,
                    hasMore: Boolean, loading: Boolean = false) {
        setPhotos(photos, hasMore || loading, if (hasMore || loading) photos.size + 1 else photos.size)
    }

    fun setOnPhotoClickListener(listener: (Photo) -> Unit) {
        photoClickListener = listener
    }

    /** A filter chosen in one of the gallery's filter rows. */
    fun setOnFilterClickListener(listener: (PhotoGalleryResponse.Filter) -> Unit) {
        filterPileCallback = object : PhotoFilterPileView.FilterPileCallback {
            override fun onFilterSelected(filter: PhotoGalleryResponse.Filter?) {
                filter?.let(listener)
            }

            override fun onShowAll() = Unit

            override fun onMoreClicked() = Unit
        }
    }
}
