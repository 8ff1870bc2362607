/*
 * Passes each tippet impression, with its index, straight to the listener's onTippetImpression,
 * and holds no state besides the listener.
 */
package com.teltania.foursquared.fragments.venue

import com.ixtaren.lib.types.Tippet
import com.teltania.foursquared.fragments.venue.VenueHighlightsAdapter.HighlightListener

class TippetImpressionForwarder(val listener: HighlightListener) : (Int, Tippet) -> Unit {
    override fun invoke(index: Int, tippet: Tippet) {
        listener.onTippetImpression(index, tippet)
    }
}
