/*
 * Reports through the adapter's onLogAction that the images of an image overview item were shown,
 * choosing the log call by overview type.
 */
package com.teltania.foursquared.fragments.venue

import com.teltania.foursquared.fragments.venue.VenueHighlightsAdapter.HighlightItem
import com.teltania.foursquared.fragments.venue.VenueHighlightsAdapter.HighlightItem.ImageOverview.ImageOverviewType

class ImageOverviewClickAction(val item: HighlightItem, val adapter: VenueHighlightsAdapter) : () -> Unit {
    override fun invoke() {
        // The cast needs an ImageOverview item, or it throws ClassCastException; FACADE logs once
        // per image with its photo filter, FAVORITES logs once with the count (three images give
        // onFavoritesShown(3)), other types log nothing.
        when((item as HighlightItem.ImageOverview).type){
            ImageOverviewType.FACADE ->  item.images.forEach{adapter.onLogAction.onFacadePhotoShown(it.getTargetPhotoFilter())}
            ImageOverviewType.FAVORITES ->  adapter.onLogAction.onFavoritesShown(item.images.size)
            else -> {}
        }
    }
}
