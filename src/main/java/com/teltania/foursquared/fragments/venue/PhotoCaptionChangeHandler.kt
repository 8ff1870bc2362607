/*
 * Handles a photo click in an image overview item: it logs the click according to the overview
 * type, then sends a PhotoClicked venue event carrying the caption.
 */
package com.teltania.foursquared.fragments.venue

import com.teltania.foursquared.fragments.venue.VenueHighlightsAdapter.HighlightItem
import com.teltania.foursquared.fragments.venue.VenueHighlightsAdapter.HighlightItem.ImageOverview.ImageOverviewType

class PhotoCaptionChangeHandler(val item: HighlightItem, val adapter: VenueHighlightsAdapter) : (Int, String) -> Unit {
    override fun invoke(adapterPosition: Int, caption: String) {
        // FACADE logs the caption and FAVORITES logs the adapter position; other types skip
        // logging but still emit the event. The cast throws for items that are not ImageOverview.
        when((item as HighlightItem.ImageOverview).type){
            ImageOverviewType.FACADE ->  adapter.onLogAction.onFacadePhotoClick(caption)
            ImageOverviewType.FAVORITES ->  adapter.onLogAction.onFavoritePhotoClick(adapterPosition)
            else -> {}
        }
        adapter.onVenueEvent.invoke(VenueEvent.Highlight.PhotoClicked(caption))
    }
}
