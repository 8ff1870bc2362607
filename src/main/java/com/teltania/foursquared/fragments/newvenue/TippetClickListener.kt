/*
 * Click listener bound to one tippet and its position; a click reports both to the click callback.
 */
package com.teltania.foursquared.fragments.newvenue

import android.view.View

import com.ixtaren.lib.types.Tippet

internal class TippetClickListener(
    private val position: Int,
    private val tippet: Tippet,
    private val holder: VenueHighlightsAdapter.HighlightViewHolder.TippetsViewHolder,
    private val clickCallback: (Int, Tippet) -> Unit,
    private val impressionCallback: (Int, Tippet) -> Unit
) : View.OnClickListener {

    /**
     * The clicked view itself is not passed on.
     */
    override fun onClick(view: View) {
        clickCallback(position, tippet)
    }
}
