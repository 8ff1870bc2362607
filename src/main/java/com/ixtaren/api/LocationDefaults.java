package com.ixtaren.api;

import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.location.LocationProvider;

/**
 * The location requests fall back to when the caller gave neither a location nor a place: the
 * last one the device's location service reported (see LocationProvider); null when none is
 * known yet, so the param is left out.
 */
public final class LocationDefaults {

    private LocationDefaults() {
    }

    public static FoursquareLocation defaultLocation() {
        return LocationProvider.getLastLocation();
    }
}
