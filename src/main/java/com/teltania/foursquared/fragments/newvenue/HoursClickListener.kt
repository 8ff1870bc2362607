/*
 * Handles taps on a venue's hours entry by asking to edit that venue, but only when the listener
 * was created enabled.
 */
package com.teltania.foursquared.fragments.newvenue

import android.view.View
import com.ixtaren.lib.types.Hours
import com.teltania.foursquared.fragments.newvenue.VenueHighlightsAdapter.HighlightItem
import com.teltania.foursquared.fragments.newvenue.VenueHighlightsAdapter.HighlightViewHolder
import com.teltania.foursquared.fragments.newvenue.VenueHighlightsAdapter.HighlightViewHolder.VenueViewHolder

private class HoursClickListener(
    private val enabled: Boolean,
    @Suppress("UNUSED") private val hours: Hours,
    private val holder: HighlightViewHolder.VenueViewHolder,
    private val item: HighlightItem.VenueItem,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The enabled flag is fixed when the listener is built, so a disabled listener stays inert
        // for that binding.
        if(enabled) {
            // Passes the holder and the item's venue to the VenueViewHolder helper; the clicked
            // view is not used.
            VenueViewHolder.forwardEdit(holder, item.venue)
        }
    }
}
