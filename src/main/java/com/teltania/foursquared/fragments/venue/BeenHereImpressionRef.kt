/*
 * Wraps a HighlightListener as a () -> Unit that reports a been-here justification impression.
 */
package com.teltania.foursquared.fragments.venue

/**
 * Forwards "been here" justification impressions to
 * [VenueHighlightsAdapter.HighlightListener.onBeenHereJustificationImpression].
 */
internal class BeenHereImpressionRef(private val receiver: VenueHighlightsAdapter.HighlightListener) :
        Function0<Unit> {

    fun callBeenHereImpression() {
        receiver.onBeenHereJustificationImpression()
    }

    /**
     * Invoking the function makes the same single call as the named method.
     */
    override fun invoke() = callBeenHereImpression()
}
