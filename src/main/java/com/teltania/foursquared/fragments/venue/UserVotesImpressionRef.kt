/*
 * Wraps a HighlightListener as a () -> Unit that reports a user votes impression.
 */
package com.teltania.foursquared.fragments.venue

/**
 * Forwards user votes impressions to [VenueHighlightsAdapter.HighlightListener.onUserVotesImpression].
 */
internal class UserVotesImpressionRef(private val receiver: VenueHighlightsAdapter.HighlightListener) :
        Function0<Unit> {

    fun callUserVotesImpression() {
        receiver.onUserVotesImpression()
    }

    /**
     * Each invocation forwards one call to the listener.
     */
    override fun invoke() = callUserVotesImpression()
}
