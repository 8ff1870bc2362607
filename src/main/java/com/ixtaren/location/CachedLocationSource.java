package com.ixtaren.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.ixtaren.lib.FoursquareLocation;

import java.util.List;

/**
 * The location source of {@link LocationProvider}: the newest of the fixes the app was handed and
 * the last known fixes of Android's location service (all enabled providers). A newer device fix is
 * kept as the provider's fallback location.
 */
class CachedLocationSource {
    private final Context context;

    CachedLocationSource(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    /**
     * The newest fix Android's location service has kept, or null (also without permission).
     */
    Location getDeviceLocation() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return null;
        }
        Location newest = null;
        List<String> providers = locationManager.getProviders(true);
        for (String provider : providers) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            } catch (SecurityException e) {
                // no location permission: nothing to read
                return null;
            }
        }
        return newest;
    }

    FoursquareLocation getLocation() {
        Location device = getDeviceLocation();
        synchronized (LocationProvider.class) {
            Location best = LocationProvider.getMostRecentLocation();
            if (device != null && (best == null || device.getTime() > best.getTime())) {
                LocationProvider.fallbackLocation = device;
                best = device;
            }
            return best == null ? null : new FoursquareLocation(best);
        }
    }
}
