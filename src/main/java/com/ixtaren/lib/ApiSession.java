package com.ixtaren.lib;

/**
 * What a screen's requests share about the device: its location when the session began.
 */
public class ApiSession {
    private final FoursquareLocation location;

    public ApiSession(FoursquareLocation location) {
        this.location = location;
    }

    public FoursquareLocation getLocation() {
        return location;
    }
}
