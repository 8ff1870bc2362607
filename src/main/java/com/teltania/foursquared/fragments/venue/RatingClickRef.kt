/*
 * Wraps a HighlightListener as an (Int, VenueJustification) -> Unit that reports a click on a
 * rating justification.
 */
package com.teltania.foursquared.fragments.venue

import com.ixtaren.lib.types.VenueJustification

/**
 * Forwards rating justification clicks to [VenueHighlightsAdapter.HighlightListener.ratingJustificatonClicked].
 */
internal class RatingClickRef(private val receiver: VenueHighlightsAdapter.HighlightListener) :
        Function2<Int, VenueJustification, Unit> {

    fun callRatingClicked(p1: Int, p2: VenueJustification) {
        receiver.ratingJustificatonClicked(p1, p2)
    }

    /**
     * Both arguments pass to the listener unchanged and in the same order.
     */
    override fun invoke(p1: Int, p2: VenueJustification) = callRatingClicked(p1, p2)
}
