/*
 * Wraps a HighlightListener as a () -> Unit that reports a map click.
 */
package com.teltania.foursquared.fragments.venue

/**
 * Forwards map clicks to [VenueHighlightsAdapter.HighlightListener.onMapClicked].
 */
internal class MapClickRef(private val receiver: VenueHighlightsAdapter.HighlightListener) :
        Function0<Unit> {

    fun callMapClicked() {
        receiver.onMapClicked()
    }

    /**
     * Each invocation forwards exactly one call.
     */
    override fun invoke() = callMapClicked()
}
