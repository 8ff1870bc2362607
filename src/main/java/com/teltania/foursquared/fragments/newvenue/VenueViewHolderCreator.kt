/*
 * Holds a singleton function that builds a VenueViewHolder from an inflated View by delegating to
 * its constructor.
 */
package com.teltania.foursquared.fragments.newvenue

import android.view.View
import com.teltania.foursquared.fragments.newvenue.VenueHighlightsAdapter.HighlightViewHolder
import com.teltania.foursquared.fragments.newvenue.VenueHighlightsAdapter.HighlightViewHolder.VenueViewHolder

private object VenueViewHolderCreator : (View) -> HighlightViewHolder.VenueViewHolder by ::VenueViewHolder
