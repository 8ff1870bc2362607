package com.ixtaren.common.widget;

import com.ixtaren.lib.types.Venue;

/**
 * Told when a venue row of a venue list is tapped.
 */
public interface VenueItemListener {
    void onVenueClicked(Venue venue);
}
