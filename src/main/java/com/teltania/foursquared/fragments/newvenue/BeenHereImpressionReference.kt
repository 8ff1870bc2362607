/*
 * Exposes the listener's been-here justification impression hook as a no-argument function that
 * forwards each call.
 */
package com.teltania.foursquared.fragments.newvenue

internal class BeenHereImpressionReference(
    private val receiver: VenueHighlightsAdapter.HighlightActionListener
) : () -> Unit {

    private fun forwardBeenHereImpression() {
        receiver.onBeenHereJustificationImpression()
    }

    override fun invoke() {
        forwardBeenHereImpression()
    }
}
