package com.teltania.foursquared.util;

import com.teltania.foursquare.types.ListItem;
import com.teltania.foursquare.types.User;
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

    private static final Comparator<User> USER_FIRST_NAME = new Comparator<User>() {
        @Override
        public int compare(User lhs, User rhs) {
            return compareIgnoreCase(lhs.getFirstName(), rhs.getFirstName());
        }
    };

    private static final Comparator<AddressBookEmailBuilder.ContactSimple> CONTACT_NAME =
            new Comparator<AddressBookEmailBuilder.ContactSimple>() {
        @Override
        public int compare(AddressBookEmailBuilder.ContactSimple lhs, AddressBookEmailBuilder.ContactSimple rhs) {
            return compareIgnoreCase(lhs.mName, rhs.mName);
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

    /**
     * Users by first name, ignoring case; users without one come last.
     */
    public static Comparator<User> getUserFirstNameComparator() {
        return USER_FIRST_NAME;
    }

    /**
     * Address book contacts by name, ignoring case; contacts without one come last.
     */
    public static Comparator<AddressBookEmailBuilder.ContactSimple> getContactNameComparator() {
        return CONTACT_NAME;
    }

    private static int compareIgnoreCase(String lhs, String rhs) {
        if (lhs == null) {
            return rhs == null ? 0 : 1;
        }
        if (rhs == null) {
            return -1;
        }
        return lhs.compareToIgnoreCase(rhs);
    }

    private static int distance(ListItem item) {
        Venue venue = item.getVenue();
        if (venue == null || venue.getLocation() == null) {
            return Integer.MAX_VALUE;
        }
        return venue.getLocation().getDistance();
    }
}
