package com.teltania.foursquared.widget;

import com.ixtaren.lib.types.Venue;

/**
 * Told which venue row of a venue list was tapped.
 */
public interface OnVenueClickListener {
    void onVenueClicked(Venue venue, int position);
}
