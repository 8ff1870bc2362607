/*
 * Stateless singleton that builds a RatingHolder around the given view, usable as a (View) ->
 * RatingHolder function.
 */
package com.teltania.foursquared.fragments.venue

import android.view.View
import com.teltania.foursquared.fragments.venue.VenueHighlightsAdapter.HighlightViewHolder.RatingHolder

object EighthHolderFactory : (View) -> RatingHolder{
    override fun invoke(view: View): RatingHolder = RatingHolder(view)
}
