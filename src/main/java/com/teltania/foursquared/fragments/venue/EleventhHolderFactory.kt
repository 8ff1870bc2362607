/*
 * Stateless singleton that builds a TippetsHolder around the given view, usable as a (View) ->
 * TippetsHolder function.
 */
package com.teltania.foursquared.fragments.venue

import android.view.View
import com.teltania.foursquared.fragments.venue.VenueHighlightsAdapter.HighlightViewHolder.TippetsHolder

object EleventhHolderFactory : (View) -> TippetsHolder{
    override fun invoke(view: View): TippetsHolder = TippetsHolder(view)
}
