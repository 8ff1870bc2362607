package com.ixtaren.location;

import com.ixtaren.lib.FoursquareLocation;

/**
 * The app's shared location state under the name the callers use; everything is inherited from
 * {@link LocationProvider}, so it reads the same locations.
 */
public final class LocationCache extends LocationProvider {

    /**
     * The location held now: same as {@link LocationProvider#getLastLocation()}.
     */
    public static FoursquareLocation current() {
        return getLastLocation();
    }
}
