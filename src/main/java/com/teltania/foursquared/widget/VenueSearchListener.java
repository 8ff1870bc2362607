package com.teltania.foursquared.widget;

import com.ixtaren.lib.types.VenueSearch;

/**
 * What a venue search box tells its screen: a search for the typed text has been sent, and the
 * venues found for it.
 */
public interface VenueSearchListener {

    void onAutoComplete(String query);

    /**
     * The answer to the latest search; result is null when the server sent none.
     */
    void onVenuesFound(String query, VenueSearch result);
}
