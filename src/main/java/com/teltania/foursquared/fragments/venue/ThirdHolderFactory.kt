/*
 * Stateless singleton that builds a RetryHolder around the given view, usable as a (View) ->
 * RetryHolder function.
 */
package com.teltania.foursquared.fragments.venue

import android.view.View
import com.teltania.foursquared.fragments.venue.VenueHighlightsAdapter.HighlightViewHolder.RetryHolder

object ThirdHolderFactory : (View) -> RetryHolder{
    override fun invoke(view: View): RetryHolder = RetryHolder(view)
}
