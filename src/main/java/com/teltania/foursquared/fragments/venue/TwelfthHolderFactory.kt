/*
 * Stateless singleton that builds a VegetarianHolder around the given view, usable as a (View) ->
 * VegetarianHolder function.
 */
package com.teltania.foursquared.fragments.venue

import android.view.View
import com.teltania.foursquared.fragments.venue.VenueHighlightsAdapter.HighlightViewHolder.VegetarianHolder

object TwelfthHolderFactory : (View) -> VegetarianHolder{
    override fun invoke(view: View): VegetarianHolder = VegetarianHolder(view)
}
