/*
 * Adapts the listener's rating-justification impression handler to a (Int, VenueJustification) ->
 * Unit function; it fits as the callback of JustificationsForEachAction, whose index and item it
 * forwards unchanged.
 */
package com.teltania.foursquared.fragments.newvenue

import com.ixtaren.lib.types.VenueJustification

internal class RatingJustificationImpressedReference(
    private val receiver: VenueHighlightsAdapter.HighlightActionListener
) : (Int, VenueJustification) -> Unit {

    private fun forwardRatingJustificationImpressed(idx: Int, justification: VenueJustification) {
        receiver.ratingJustificatonImpressed(idx, justification)
    }

    override fun invoke(idx: Int, justification: VenueJustification) {
        forwardRatingJustificationImpressed(idx, justification)
    }
}
