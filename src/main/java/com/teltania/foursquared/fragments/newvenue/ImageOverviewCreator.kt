/*
 * Holds a singleton function that builds an ImageOverviewViewHolder from an inflated View by
 * delegating to its constructor.
 */
package com.teltania.foursquared.fragments.newvenue

import android.view.View
import com.teltania.foursquared.fragments.newvenue.VenueHighlightsAdapter.HighlightViewHolder
import com.teltania.foursquared.fragments.newvenue.VenueHighlightsAdapter.HighlightViewHolder.ImageOverviewViewHolder

private object ImageOverviewCreator : (View) -> HighlightViewHolder.ImageOverviewViewHolder by ::ImageOverviewViewHolder
