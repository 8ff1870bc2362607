package com.teltania.foursquared.nearby;

import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.types.VenueSearch;

import java.util.Collections;
import java.util.List;

/**
 * The places around the user, nearest first, as the venue search returned them.
 */
public final class NearbyVenues {
    private final List<Venue> venues;

    NearbyVenues(VenueSearch search) {
        List<Venue> found = search == null ? null : search.getVenues();
        this.venues = found == null ? Collections.<Venue>emptyList() : found;
    }

    public List<Venue> getVenues() {
        return venues;
    }

    /**
     * The place the user is most likely at, or null when none was found.
     */
    public Venue getFirstVenue() {
        return venues.isEmpty() ? null : venues.get(0);
    }
}
