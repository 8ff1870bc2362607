/*
 * Stateless singleton that builds a TextHolder around the given view, usable as a (View) ->
 * TextHolder function.
 */
package com.teltania.foursquared.fragments.venue

import android.view.View
import com.teltania.foursquared.fragments.venue.VenueHighlightsAdapter.HighlightViewHolder.TextHolder

object NinthHolderFactory : (View) -> TextHolder{
    override fun invoke(view: View): TextHolder = TextHolder(view)
}
