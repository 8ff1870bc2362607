/*
 * Wraps a HighlightListener as a () -> Unit that reports a vegetarian justification impression.
 */
package com.teltania.foursquared.fragments.venue

/**
 * Forwards vegetarian justification impressions to
 * [VenueHighlightsAdapter.HighlightListener.onVegetarianJustificationImpression].
 */
internal class VegetarianImpressionRef(private val receiver: VenueHighlightsAdapter.HighlightListener) :
        Function0<Unit> {

    fun callVegetarianImpression() {
        receiver.onVegetarianJustificationImpression()
    }

    /**
     * Repeated invocations are forwarded each time; nothing is deduplicated here.
     */
    override fun invoke() = callVegetarianImpression()
}
