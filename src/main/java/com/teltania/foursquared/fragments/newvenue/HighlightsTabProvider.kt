/*
 * A function object that returns the HIGHLIGHTS tab for any string, ignoring its input.
 */
package com.teltania.foursquared.fragments.newvenue

internal object HighlightsTabProvider : (String) -> NewVenueActivity.VenueTab {
    override fun invoke(it: String): NewVenueActivity.VenueTab {
        return NewVenueActivity.VenueTab.HIGHLIGHTS
    }
}
