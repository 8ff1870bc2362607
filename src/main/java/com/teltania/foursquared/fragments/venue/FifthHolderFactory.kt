/*
 * Stateless singleton that builds a PlaceholderHolder around the given view, usable as a (View) ->
 * PlaceholderHolder function.
 */
package com.teltania.foursquared.fragments.venue

import android.view.View
import com.teltania.foursquared.fragments.venue.VenueHighlightsAdapter.HighlightViewHolder.PlaceholderHolder

object FifthHolderFactory : (View) -> PlaceholderHolder{
    override fun invoke(view: View): PlaceholderHolder = PlaceholderHolder(view)
}
