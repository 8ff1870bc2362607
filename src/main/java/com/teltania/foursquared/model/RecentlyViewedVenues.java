package com.teltania.foursquared.model;

import com.ixtaren.lib.types.Venue;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The venues this user opened lately, newest first, kept for the life of the process.
 */
public final class RecentlyViewedVenues {

    private static final int MAX_VENUES = 50;
    private static final List<RecentlyViewedVenue> venues = new ArrayList<>();

    private RecentlyViewedVenues() {
    }

    /** Puts the venue on top; an earlier view of the same venue is dropped. */
    public static synchronized void add(Venue venue) {
        if (venue == null || venue.getId() == null) {
            return;
        }
        for (Iterator<RecentlyViewedVenue> it = venues.iterator(); it.hasNext(); ) {
            if (venue.getId().equals(it.next().getVenue().getId())) {
                it.remove();
            }
        }
        RecentlyViewedVenue viewed = new RecentlyViewedVenue();
        viewed.setVenue(venue);
        viewed.setViewedDate(new Date());
        venues.add(0, viewed);
        if (venues.size() > MAX_VENUES) {
            venues.remove(venues.size() - 1);
        }
    }

    public static synchronized List<RecentlyViewedVenue> getAll() {
        return new ArrayList<>(venues);
    }

    public static synchronized void clear() {
        venues.clear();
    }
}
