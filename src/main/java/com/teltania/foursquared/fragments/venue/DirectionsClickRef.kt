/*
 * Wraps a HighlightListener as a () -> Unit that reports a directions click.
 */
package com.teltania.foursquared.fragments.venue

/**
 * Forwards directions clicks to [VenueHighlightsAdapter.HighlightListener.onDirectionsClicked].
 */
internal class DirectionsClickRef(private val receiver: VenueHighlightsAdapter.HighlightListener) :
        Function0<Unit> {

    fun callDirectionsClicked() {
        receiver.onDirectionsClicked()
    }

    /**
     * Invoking the function forwards once and keeps no state between calls.
     */
    override fun invoke() = callDirectionsClicked()
}
