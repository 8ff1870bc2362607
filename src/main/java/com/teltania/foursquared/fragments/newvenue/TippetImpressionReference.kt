/*
 * Adapts the listener's tippet impression handler to a (Int, Tippet) -> Unit function, matching
 * the impression callback type TippetCallbackAction and TippetClickListener take.
 */
package com.teltania.foursquared.fragments.newvenue

import com.ixtaren.lib.types.Tippet

internal class TippetImpressionReference(
    private val receiver: VenueHighlightsAdapter.HighlightActionListener
) : (Int, Tippet) -> Unit {

    private fun forwardTippetImpression(idx: Int, tippet: Tippet) {
        receiver.onTippetImpression(idx, tippet)
    }

    override fun invoke(idx: Int, tippet: Tippet) {
        forwardTippetImpression(idx, tippet)
    }
}
