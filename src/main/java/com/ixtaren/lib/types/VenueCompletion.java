/*
 * Holds a group of venues for a completion, exposed by getMinivenues.
 */
package com.ixtaren.lib.types;

public class VenueCompletion implements FoursquareType {
    Group<Venue> minivenues;

    public Group<Venue> getMinivenues() {
        return minivenues;
    }
}
