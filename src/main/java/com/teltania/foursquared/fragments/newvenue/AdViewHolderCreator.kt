/*
 * Holds a singleton function that turns an inflated View into an AdViewHolder by delegating to its
 * constructor.
 */
package com.teltania.foursquared.fragments.newvenue

import android.view.View
import com.teltania.foursquared.fragments.newvenue.VenueHighlightsAdapter.HighlightViewHolder
import com.teltania.foursquared.fragments.newvenue.VenueHighlightsAdapter.HighlightViewHolder.AdViewHolder

private object AdViewHolderCreator : (View) -> HighlightViewHolder.AdViewHolder by ::AdViewHolder
