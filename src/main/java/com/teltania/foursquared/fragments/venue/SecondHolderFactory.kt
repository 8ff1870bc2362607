/*
 * Stateless singleton that builds a DisruptorHolder around the given view, usable as a (View) ->
 * DisruptorHolder function.
 */
package com.teltania.foursquared.fragments.venue

import android.view.View
import com.teltania.foursquared.fragments.venue.VenueHighlightsAdapter.HighlightViewHolder.DisruptorHolder

object SecondHolderFactory : (View) -> DisruptorHolder{
    override fun invoke(view: View): DisruptorHolder = DisruptorHolder(view)
}
