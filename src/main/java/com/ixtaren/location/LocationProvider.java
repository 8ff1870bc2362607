package com.ixtaren.location;

import android.content.Context;
import android.location.Location;

import com.ixtaren.lib.FoursquareLocation;

import java.util.concurrent.TimeUnit;

/**
 * All state here is static, so every caller in the process shares one location source and one pair
 * of cached locations.
 */
public class LocationProvider{

    private final static String TAG = LocationProvider.class.getSimpleName();

    protected static CachedLocationSource locationSource;

    /**
     * These are 20 seconds here and 30000 milliseconds below, so the two constants use different
     * units.
     */
    protected static final long maxAgeSeconds = TimeUnit.SECONDS.toSeconds(20);
    protected static final long staleMillis = TimeUnit.SECONDS.toMillis(30);

    protected static Location fallbackLocation;
    protected static Location lastLocation;

    /**
     * Gets the last known location from the location source, or the most recent
     * cached location if there is no location source yet.
     *
     * @return the last known location, or null if none is known
     */
    public static FoursquareLocation getLastLocation() {
        FoursquareLocation location = null;
        // If a source exists, its result is used even when it is null. The cached locations are
        // consulted only while no source exists.
        if (locationSource != null) {
            location = locationSource.getLocation();
        } else {
            // have no location source yet, so return location if not null
            final Location loc = getMostRecentLocation();
            if (loc != null) {
                location = new FoursquareLocation(loc);
            }
        }
        return location;
    }

    /**
     * @return {@link #lastLocation} if it is newer than {@link #fallbackLocation},
     * otherwise whichever of the two is set, or null if neither is
     */
    public static Location getMostRecentLocation() {
        if (fallbackLocation == null && lastLocation == null) {
            return null;
        } else if (lastLocation != null && fallbackLocation != null) {
            // When the two times are equal, fallbackLocation wins.
            if (lastLocation.getTime() > fallbackLocation.getTime()) {
                return lastLocation;
            } else {
                return fallbackLocation;
            }
        } else if (lastLocation == null) {
            return fallbackLocation;
        } else {
            return lastLocation;
        }
    }

    /**
     * Sets up the location source on first use: from then on locations come from Android's location
     * service (its last known fixes) together with the fixes the app was handed.
     */
    public static synchronized void initialize(Context context) {
        if (locationSource == null) {
            locationSource = new CachedLocationSource(context);
        }
    }

    /**
     * Like {@link #getLastLocation()}, setting up the location source from the context first.
     */
    public static FoursquareLocation getLastLocation(Context context) {
        initialize(context);
        return getLastLocation();
    }

    /**
     * The newest location known, however old it is; null if none is known.
     */
    public static FoursquareLocation getLastKnownLocation() {
        return getLastLocation();
    }

    public static FoursquareLocation getLastKnownLocation(Context context) {
        return getLastLocation(context);
    }

    public static FoursquareLocation lastKnownLocation() {
        return getLastLocation();
    }

    /**
     * The newest location if it is at most {@link #staleMillis} old, else null.
     */
    public static FoursquareLocation getCurrentLocation() {
        FoursquareLocation location = getLastLocation();
        if (location == null || System.currentTimeMillis() - location.getTime() > staleMillis) {
            return null;
        }
        return location;
    }

    public static FoursquareLocation getLocation() {
        return getLastLocation();
    }

    /**
     * Hands the provider a new fix (from location updates); it becomes the last location.
     */
    public static synchronized void onNewLocation(Location location) {
        if (location != null) {
            lastLocation = location;
        }
    }
}
