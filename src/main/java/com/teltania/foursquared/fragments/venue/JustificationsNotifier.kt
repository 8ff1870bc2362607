/*
 * Reports every justification of a rating item to the callback with its zero-based index, in list
 * order; a null list produces no calls.
 */
package com.teltania.foursquared.fragments.venue

import com.ixtaren.lib.types.VenueJustification
import com.teltania.foursquared.fragments.venue.VenueHighlightsAdapter.HighlightItem.RatingItem

class JustificationsNotifier(val item: RatingItem,
                             val callback: (Int, VenueJustification) -> Unit) : () -> Unit {
    override fun invoke() {
        item.justifications?.forEachIndexed { index, justification ->
            callback.invoke(index, justification)
        }
    }
}
