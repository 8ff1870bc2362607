/*
 * Holds a singleton function that builds a TippetsViewHolder from an inflated View by delegating
 * to its constructor.
 */
package com.teltania.foursquared.fragments.newvenue

import android.view.View
import com.teltania.foursquared.fragments.newvenue.VenueHighlightsAdapter.HighlightViewHolder
import com.teltania.foursquared.fragments.newvenue.VenueHighlightsAdapter.HighlightViewHolder.TippetsViewHolder

private object TippetsViewHolderCreator : (View) -> HighlightViewHolder.TippetsViewHolder by ::TippetsViewHolder
