package com.teltania.foursquared.widget;

import com.ixtaren.lib.types.Venue;

/**
 * A venue of a list was picked, with its position in the list.
 */
public interface VenueSelectedListener {
    void onVenueSelected(Venue venue, int position);
}
