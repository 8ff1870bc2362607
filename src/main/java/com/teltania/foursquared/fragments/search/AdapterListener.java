package com.teltania.foursquared.fragments.search;

import com.ixtaren.lib.types.Venue;

/**
 * Told which row of the search results was picked: a venue, or a query to search for.
 */
public interface AdapterListener {
    void onVenueSelected(Venue venue);

    void onQuerySelected(String query);
}
