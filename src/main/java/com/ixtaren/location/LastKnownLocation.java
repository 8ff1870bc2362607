package com.ixtaren.location;

import com.ixtaren.lib.FoursquareLocation;

/**
 * The last known location, in one call.
 */
public final class LastKnownLocation extends LocationProvider {

    /**
     * Same as {@link LocationProvider#getLastLocation()}: null when no location is known.
     */
    public static FoursquareLocation get() {
        return getLastLocation();
    }
}
