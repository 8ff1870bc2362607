package com.ixtaren.pilgrim;

import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.Venue;

import java.util.List;

/**
 * A visit the SDK detected: the venue (when known), arrival or departure, when it began, the
 * server's visit id and confidence, where the device was, the wifi seen there, and the other venues
 * it could have been. Region type and confidence are set again when a stored visit is resent.
 */
public class CurrentPlace {
    private final Venue venue;
    private final VisitType type;
    private final long arrival;
    private final String visitId;
    private Confidence confidence;
    private RegionType regionType = RegionType.NONE;
    private final FoursquareLocation location;
    private final String wifi;
    private final List<Venue> otherPossibleVenues;

    public CurrentPlace(Venue venue, VisitType type, long arrival, String visitId, Confidence confidence,
                        FoursquareLocation location, String wifi, List<Venue> otherPossibleVenues) {
        this.venue = venue;
        this.type = type;
        this.arrival = arrival;
        this.visitId = visitId;
        this.confidence = confidence == null ? Confidence.NONE : confidence;
        this.location = location;
        this.wifi = wifi;
        this.otherPossibleVenues = otherPossibleVenues;
    }

    /**
     * An arrival, now, at the venue with the given id, seen at the given location.
     */
    public static CurrentPlace forVenueId(String venueId, FoursquareLocation location) {
        Venue venue = new Venue();
        venue.setId(venueId);
        return new CurrentPlace(venue, VisitType.ARRIVAL, System.currentTimeMillis(), null, Confidence.HIGH, location, null, null);
    }

    public Venue getVenue() {
        return venue;
    }

    public VisitType getType() {
        return type;
    }

    public long getArrival() {
        return arrival;
    }

    public String getVisitId() {
        return visitId;
    }

    public Confidence getConfidence() {
        return confidence;
    }

    public void setConfidence(Confidence confidence) {
        this.confidence = confidence;
    }

    public RegionType getRegionType() {
        return regionType;
    }

    public void setRegionType(RegionType regionType) {
        this.regionType = regionType;
    }

    public FoursquareLocation getLocation() {
        return location;
    }

    public String getWifi() {
        return wifi;
    }

    public List<Venue> getOtherPossibleVenues() {
        return otherPossibleVenues;
    }

    @Override
    public String toString() {
        return "CurrentPlace[" + type + " at " + (venue == null ? "unknown venue" : venue.getId())
                + ", arrival=" + arrival + ", regionType=" + regionType + ", confidence=" + confidence + "]";
    }
}
