/*
 * Exposes the listener's map-click handler as a no-argument function that forwards every call.
 */
package com.teltania.foursquared.fragments.newvenue

internal class MapClickedReference(
    private val receiver: VenueHighlightsAdapter.HighlightActionListener
) : () -> Unit {

    private fun forwardMapClicked() {
        receiver.onMapClicked()
    }

    override fun invoke() {
        forwardMapClicked()
    }
}
