/*
 * Wraps the listener's directions-click handler as a no-argument function, so each invocation
 * calls it once.
 */
package com.teltania.foursquared.fragments.newvenue

internal class DirectionsClickedReference(
    private val receiver: VenueHighlightsAdapter.HighlightActionListener
) : () -> Unit {

    private fun forwardDirectionsClicked() {
        receiver.onDirectionsClicked()
    }

    override fun invoke() {
        forwardDirectionsClicked()
    }
}
