/*
 * Stateless singleton that builds a DividerHolder around the given view, usable as a (View) ->
 * DividerHolder function.
 */
package com.teltania.foursquared.fragments.venue

import android.view.View
import com.teltania.foursquared.fragments.venue.VenueHighlightsAdapter.HighlightViewHolder.DividerHolder

object SeventhHolderFactory : (View) -> DividerHolder{
    override fun invoke(view: View): DividerHolder = DividerHolder(view)
}
