/*
 * Holds a singleton function that builds an UpsellViewHolder from an inflated View by delegating
 * to its constructor.
 */
package com.teltania.foursquared.fragments.newvenue

import android.view.View
import com.teltania.foursquared.fragments.newvenue.VenueHighlightsAdapter.HighlightViewHolder
import com.teltania.foursquared.fragments.newvenue.VenueHighlightsAdapter.HighlightViewHolder.UpsellViewHolder

private object UpsellViewHolderCreator : (View) -> HighlightViewHolder.UpsellViewHolder by ::UpsellViewHolder
