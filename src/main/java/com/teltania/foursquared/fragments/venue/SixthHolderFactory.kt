/*
 * Stateless singleton that builds an UpsellHolder around the given view, usable as a (View) ->
 * UpsellHolder function.
 */
package com.teltania.foursquared.fragments.venue

import android.view.View
import com.teltania.foursquared.fragments.venue.VenueHighlightsAdapter.HighlightViewHolder.UpsellHolder

object SixthHolderFactory : (View) -> UpsellHolder{
    override fun invoke(view: View): UpsellHolder = UpsellHolder(view)
}
