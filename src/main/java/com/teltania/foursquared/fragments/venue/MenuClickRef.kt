/*
 * Wraps a HighlightListener as a () -> Unit that reports a menu click.
 */
package com.teltania.foursquared.fragments.venue

/**
 * Forwards menu clicks to [VenueHighlightsAdapter.HighlightListener.onMenuClicked].
 */
internal class MenuClickRef(private val receiver: VenueHighlightsAdapter.HighlightListener) :
        Function0<Unit> {

    fun callMenuClicked() {
        receiver.onMenuClicked()
    }

    /**
     * Each invoke makes one listener call and keeps no state.
     */
    override fun invoke() = callMenuClicked()
}
