/*
 * Stateless singleton that builds an ImageOverviewHolder around the given view, usable as a (View)
 * -> ImageOverviewHolder function.
 */
package com.teltania.foursquared.fragments.venue

import android.view.View
import com.teltania.foursquared.fragments.venue.VenueHighlightsAdapter.HighlightViewHolder.ImageOverviewHolder

object ImageOverviewHolderFactory : (View) -> ImageOverviewHolder{
    override fun invoke(view: View): ImageOverviewHolder = ImageOverviewHolder(view)
}
