/*
 * Exposes the listener's menu-click handler as a no-argument function; each invocation forwards
 * one call.
 */
package com.teltania.foursquared.fragments.newvenue

internal class MenuClickedReference(
    private val receiver: VenueHighlightsAdapter.HighlightActionListener
) : () -> Unit {

    private fun forwardMenuClicked() {
        receiver.onMenuClicked()
    }

    override fun invoke() {
        forwardMenuClicked()
    }
}
