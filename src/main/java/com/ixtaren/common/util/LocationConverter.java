package com.ixtaren.common.util;

import android.location.Location;

import com.ixtaren.lib.FoursquareLocation;

public final class LocationConverter {
    private LocationConverter() {
    }

    /**
     * The app's location type for an Android location fix; null stays null.
     */
    public static FoursquareLocation fromLocation(Location location) {
        return location == null ? null : new FoursquareLocation(location);
    }
}
