/*
 * Holds a singleton function that builds a TextViewHolder from an inflated View by delegating to
 * its constructor.
 */
package com.teltania.foursquared.fragments.newvenue

import android.view.View
import com.teltania.foursquared.fragments.newvenue.VenueHighlightsAdapter.HighlightViewHolder
import com.teltania.foursquared.fragments.newvenue.VenueHighlightsAdapter.HighlightViewHolder.TextViewHolder

private object TextViewHolderCreator : (View) -> HighlightViewHolder.TextViewHolder by ::TextViewHolder
