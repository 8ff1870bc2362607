/*
 * Handles taps on a venue's list entry by requesting an edit of that venue, only when enabled at
 * construction.
 */
package com.teltania.foursquared.fragments.newvenue

import android.view.View
import com.teltania.foursquared.fragments.newvenue.VenueHighlightsAdapter.HighlightItem
import com.teltania.foursquared.fragments.newvenue.VenueHighlightsAdapter.HighlightViewHolder.VenueViewHolder

private class ListClickListener(
    private val enabled: Boolean,
    @Suppress("UNUSED") private val list: List<*>,
    private val holder: VenueViewHolder,
    private val item: HighlightItem.VenueItem,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // A disabled listener does nothing; otherwise the edit goes through the VenueViewHolder
        // helper with the item's venue.
        if(enabled) {
            VenueViewHolder.forwardEdit(holder, item.venue)
        }
    }
}
