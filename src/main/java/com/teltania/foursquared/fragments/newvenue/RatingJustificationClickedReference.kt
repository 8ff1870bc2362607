/*
 * Adapts the listener's rating-justification click handler to a two-argument function, so code
 * expecting (Int, VenueJustification) -> Unit can report clicks.
 */
package com.teltania.foursquared.fragments.newvenue

import com.ixtaren.lib.types.VenueJustification

internal class RatingJustificationClickedReference(
    private val receiver: VenueHighlightsAdapter.HighlightActionListener
) : (Int, VenueJustification) -> Unit {

    private fun forwardRatingJustificationClicked(idx: Int, justification: VenueJustification) {
        receiver.ratingJustificatonClicked(idx, justification)
    }

    /**
     * Arguments pass through unchanged, in the same order.
     */
    override fun invoke(idx: Int, justification: VenueJustification) {
        forwardRatingJustificationClicked(idx, justification)
    }
}
