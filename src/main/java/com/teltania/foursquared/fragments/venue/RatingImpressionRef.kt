/*
 * Wraps a HighlightListener as an (Int, VenueJustification) -> Unit that reports that a rating
 * justification was shown.
 */
package com.teltania.foursquared.fragments.venue

import com.ixtaren.lib.types.VenueJustification

/**
 * Forwards rating justification impressions to [VenueHighlightsAdapter.HighlightListener.ratingJustificatonImpressed].
 */
internal class RatingImpressionRef(private val receiver: VenueHighlightsAdapter.HighlightListener) :
        Function2<Int, VenueJustification, Unit> {

    fun callRatingImpressed(p1: Int, p2: VenueJustification) {
        receiver.ratingJustificatonImpressed(p1, p2)
    }

    /**
     * Arguments are forwarded unchanged, p1 first, and repeated impressions are not filtered here.
     */
    override fun invoke(p1: Int, p2: VenueJustification) = callRatingImpressed(p1, p2)
}
