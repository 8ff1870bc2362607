package com.teltania.foursquared.util;

import com.teltania.foursquare.types.ListItem;
import com.teltania.foursquare.types.Venue;

import java.util.Comparator;

/**
 * Orderings for the items the list screens sort.
 */
public class Comparators {

    private static final Comparator<ListItem> LIST_ITEM_DISTANCE = new Comparator<ListItem>() {
        @Override
        public int compare(ListItem lhs, ListItem rhs) {
            return Integer.compare(distance(lhs), distance(rhs));
        }
    };

    private Comparators() {
    }

    /**
     * Nearest venue first; items without a venue or a known distance go last.
     */
    public static Comparator<ListItem> getListItemDistanceComparator() {
        return LIST_ITEM_DISTANCE;
    }

    private static int distance(ListItem item) {
        Venue venue = item.getVenue();
        if (venue == null || venue.getLocation() == null) {
            return Integer.MAX_VALUE;
        }
        return venue.getLocation().getDistance();
    }
}
