/*
 * Holds a singleton function that builds a RetryViewHolder from an inflated View by delegating to
 * its constructor.
 */
package com.teltania.foursquared.fragments.newvenue

import android.view.View
import com.teltania.foursquared.fragments.newvenue.VenueHighlightsAdapter.HighlightViewHolder
import com.teltania.foursquared.fragments.newvenue.VenueHighlightsAdapter.HighlightViewHolder.RetryViewHolder

private object RetryViewHolderCreator : (View) -> HighlightViewHolder.RetryViewHolder by ::RetryViewHolder
