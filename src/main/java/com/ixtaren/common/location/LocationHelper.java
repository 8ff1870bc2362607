package com.ixtaren.common.location;

import android.content.Context;
import android.location.LocationManager;

import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.location.LocationProvider;

import java.util.List;

/**
 * The state of the device's location providers, and the last location the app knows.
 */
public final class LocationHelper {

    private static final LocationHelper INSTANCE = new LocationHelper();

    private LocationHelper() {
    }

    public static LocationHelper getInstance() {
        return INSTANCE;
    }

    public FoursquareLocation getLastLocation(Context context) {
        return LocationProvider.getLastLocation(context);
    }

    /**
     * Whether no location provider at all is switched on.
     */
    public static boolean hasNoProviders(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return true;
        }
        List<String> providers = locationManager.getProviders(true);
        return providers == null || providers.isEmpty();
    }

    public static boolean isNetworkProviderOff(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager == null || !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
