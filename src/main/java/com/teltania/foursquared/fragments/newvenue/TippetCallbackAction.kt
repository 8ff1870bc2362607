/*
 * Captures a tippet and its position and, when invoked, reports them to the impression callback.
 */
package com.teltania.foursquared.fragments.newvenue

import com.ixtaren.lib.types.Tippet

internal class TippetCallbackAction(
    private val position: Int,
    private val tippet: Tippet,
    private val holder: VenueHighlightsAdapter.HighlightViewHolder.TippetsViewHolder,
    private val clickCallback: (Int, Tippet) -> Unit,
    private val impressionCallback: (Int, Tippet) -> Unit
) : () -> Unit {

    /**
     * Each invocation reports the same position and tippet captured at construction.
     */
    private fun invokeCallback() {
        impressionCallback(position, tippet)
    }

    override fun invoke() {
        invokeCallback()
    }
}
