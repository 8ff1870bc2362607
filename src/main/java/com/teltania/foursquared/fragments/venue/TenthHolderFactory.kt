/*
 * Stateless singleton that builds an AttributesHolder around the given view, usable as a (View) ->
 * AttributesHolder function.
 */
package com.teltania.foursquared.fragments.venue

import android.view.View
import com.teltania.foursquared.fragments.venue.VenueHighlightsAdapter.HighlightViewHolder.AttributesHolder

object TenthHolderFactory : (View) -> AttributesHolder{
    override fun invoke(view: View): AttributesHolder = AttributesHolder(view)
}
