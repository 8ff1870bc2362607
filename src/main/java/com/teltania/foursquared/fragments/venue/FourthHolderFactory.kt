/*
 * Stateless singleton that builds an EmptyStateHolder around the given view, usable as a (View) ->
 * EmptyStateHolder function.
 */
package com.teltania.foursquared.fragments.venue

import android.view.View
import com.teltania.foursquared.fragments.venue.VenueHighlightsAdapter.HighlightViewHolder.EmptyStateHolder

object FourthHolderFactory : (View) -> EmptyStateHolder{
    override fun invoke(view: View): EmptyStateHolder = EmptyStateHolder(view)
}
