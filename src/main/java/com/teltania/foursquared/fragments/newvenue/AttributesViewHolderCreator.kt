/*
 * Holds a singleton function that builds an AttributesViewHolder from an inflated View by
 * delegating to its constructor.
 */
package com.teltania.foursquared.fragments.newvenue

import android.view.View
import com.teltania.foursquared.fragments.newvenue.VenueHighlightsAdapter.HighlightViewHolder
import com.teltania.foursquared.fragments.newvenue.VenueHighlightsAdapter.HighlightViewHolder.AttributesViewHolder

private object AttributesViewHolderCreator : (View) -> HighlightViewHolder.AttributesViewHolder by ::AttributesViewHolder
