/*
 * Holds the venue for a mayorship, with no other data and no Parcel support.
 */
package com.teltania.foursquare.types;

/**
 * Venue mayorship information.
 *
 */
public class Mayorship implements FoursquareType {
    private Venue mVenue;

    public void setVenue(Venue venue) {
        mVenue = venue;
    }

    public Venue getVenue() {
        return mVenue;
    }
}
