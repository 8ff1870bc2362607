/*
 * A LocationProvider subclass holding one static list of Android Location objects shared across
 * the class.
 */
package com.ixtaren.location;

import android.location.Location;

import java.util.LinkedList;

public final class LocationHistory extends LocationProvider {
    private static final String TAG = LocationHistory.class.getSimpleName();

    private static final LinkedList<Location> pendingLocations = new LinkedList<Location>();
}
