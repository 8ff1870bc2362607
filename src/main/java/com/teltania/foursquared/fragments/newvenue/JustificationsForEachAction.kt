/*
 * Runs the callback once per justification of a rating item, passing each one with its zero-based
 * position.
 */
package com.teltania.foursquared.fragments.newvenue

import com.ixtaren.lib.types.VenueJustification

internal class JustificationsForEachAction(
    private val item: VenueHighlightsAdapter.HighlightItem.RatingItem,
    private val callback: (Int, VenueJustification) -> Unit
) : () -> Unit {

    private fun forEachJustification() {
        // A null or empty list makes no calls.
        item.justifications?.forEachIndexed { idx, justification ->
            callback(idx, justification)
        }
    }

    override fun invoke() {
        forEachJustification()
    }
}
