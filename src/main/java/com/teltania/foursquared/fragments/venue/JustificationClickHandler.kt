/*
 * Handles a click on a rating holder's justification by reporting the index and justification to
 * the callback, then navigating when the justification has a navigation target.
 */
package com.teltania.foursquared.fragments.venue

import com.ixtaren.lib.types.VenueJustification
import com.teltania.foursquared.fragments.venue.VenueHighlightsAdapter.HighlightViewHolder.RatingHolder
import com.teltania.foursquared.util.NavigationUtil
import com.teltania.foursquared.widget.VenueRatingBlockView

class JustificationClickHandler(val callback : (Int, VenueJustification) -> Unit, val holder: RatingHolder) : (Int, VenueJustification) -> Unit{
    override fun invoke(index: Int, justification: VenueJustification) {
        // The callback runs before any navigation, so it sees every click, even one with a null or
        // non-navigation target.
        callback.invoke(index, justification)
        // Only navigation targets open something
        justification.target?.takeIf { t -> "navigation" == t.type }?.let { target ->
            NavigationUtil.navigate((holder.itemView as VenueRatingBlockView).context, target.getObject())
        }
    }
}
