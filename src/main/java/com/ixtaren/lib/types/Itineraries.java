package com.ixtaren.lib.types;

/**
 * This class represents a foursquare 'Itineraries'
 */
public class Itineraries implements FoursquareType {

    /**
     * Holds the itinerary group. This class offers only a getter.
     */
    private Group<Itinerary> itineraries;

    public Group<Itinerary> getItineraries() {
        return itineraries;
    }
}
