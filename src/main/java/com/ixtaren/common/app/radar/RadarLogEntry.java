package com.ixtaren.common.app.radar;

import java.util.Date;

/**
 * One entry of the radar's debug log as the Pilgrim debug screen lists it: when and what, its type
 * (a launch, stop, exit, heartbeat or shutdown event, or a location update), and, for entries tied
 * to a location, where it was, the motion state there and whether the server was pinged.
 */
public class RadarLogEntry {

    private final long timestamp;
    private final String type;
    private final String message;
    private final Double latitude;
    private final Double longitude;
    private final String motionState;
    private final boolean pinged;
    private final boolean highlighted;

    public RadarLogEntry(long timestamp, String type, String message) {
        this(timestamp, type, message, null, null, null, false, false);
    }

    public RadarLogEntry(long timestamp, String type, String message, Double latitude, Double longitude,
                         String motionState, boolean pinged, boolean highlighted) {
        this.timestamp = timestamp;
        this.type = type;
        this.message = message;
        this.latitude = latitude;
        this.longitude = longitude;
        this.motionState = motionState;
        this.pinged = pinged;
        this.highlighted = highlighted;
    }

    public Date getTimestamp() {
        return new Date(timestamp);
    }

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public boolean hasLocation() {
        return latitude != null && longitude != null;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getMotionState() {
        return motionState;
    }

    public boolean didPing() {
        return pinged;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    @Override
    public String toString() {
        return hasLocation()
                ? type + " " + latitude + "," + longitude + (motionState != null ? " " + motionState : "") + ": " + message
                : type + ": " + message;
    }
}
