package com.ixtaren.pilgrim;

import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.Venue;

import java.util.List;

/**
 * The server's answer to a search at the device's location: where it thinks the device is, how sure
 * it is, and the other venues it weighed.
 */
public class PilgrimSearchResponse implements FoursquareType {
    private Venue venue;
    private Confidence confidence;
    private List<Venue> otherPossibleVenues;

    public Venue getVenue() {
        return venue;
    }

    public Confidence getConfidence() {
        return confidence == null ? Confidence.NONE : confidence;
    }

    public List<Venue> getOtherPossibleVenues() {
        return otherPossibleVenues;
    }
}
