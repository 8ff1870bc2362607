/*
 * Exposes the listener's user-votes impression hook as a no-argument function that forwards each
 * invocation once.
 */
package com.teltania.foursquared.fragments.newvenue

internal class UserVotesImpressionReference(
    private val receiver: VenueHighlightsAdapter.HighlightActionListener
) : () -> Unit {

    private fun forwardUserVotesImpression() {
        receiver.onUserVotesImpression()
    }

    override fun invoke() {
        forwardUserVotesImpression()
    }
}
