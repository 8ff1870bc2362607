package com.ixtaren.pilgrim;

import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.Venue;

/**
 * The server's answer to a reported visit: the venue it put the visit at, the visit's id and how
 * sure it is.
 */
public class VisitsAddResponse implements FoursquareType {
    private Venue venue;
    private String visitId;
    private Confidence confidence;

    public Venue getVenue() {
        return venue;
    }

    public String getVisitId() {
        return visitId;
    }

    public Confidence getConfidence() {
        return confidence == null ? Confidence.NONE : confidence;
    }
}
