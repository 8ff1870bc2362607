/*
 * Stateless singleton that builds a BeenHereHolder around the given view, usable as a (View) ->
 * BeenHereHolder function.
 */
package com.teltania.foursquared.fragments.venue

import android.view.View
import com.teltania.foursquared.fragments.venue.VenueHighlightsAdapter.HighlightViewHolder.BeenHereHolder

object FirstHolderFactory : (View) -> BeenHereHolder{
    override fun invoke(view: View): BeenHereHolder = BeenHereHolder(view)
}
