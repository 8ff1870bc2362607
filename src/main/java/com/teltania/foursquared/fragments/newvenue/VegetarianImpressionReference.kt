/*
 * Exposes the listener's vegetarian justification impression hook as a no-argument function
 * forwarding every call to it.
 */
package com.teltania.foursquared.fragments.newvenue

internal class VegetarianImpressionReference(
    private val receiver: VenueHighlightsAdapter.HighlightActionListener
) : () -> Unit {

    private fun forwardVegetarianImpression() {
        receiver.onVegetarianJustificationImpression()
    }

    override fun invoke() {
        forwardVegetarianImpression()
    }
}
