package com.ixtaren.location;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.ixtaren.lib.FoursquareLocation;

/**
 * Location tracking on top of {@link LocationProvider}: sets up its source and tells whether the
 * fused provider of Google Play services can be used.
 */
public class DefaultTrackingProvider extends LocationProvider {

    /**
     * Sets up the location source; when callbacks are given, a Play services client is built for
     * them as well (and connected), so they learn when the fused provider is ready.
     */
    protected static void initialize(Context context, LocationClientCallbacks callbacks) {
        initialize(context);
        if (callbacks != null && isGooglePlayServicesAvailable(context)) {
            LocManager.createApiClient(context, callbacks).connect();
        }
    }

    public static boolean isGooglePlayServicesAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /**
     * Whether the cached location may stand in for a new fix: never for high accuracy, otherwise
     * when it is at most {@link #staleMillis} old.
     */
    protected static boolean shouldUseLastKnownLocation(boolean highAccuracy) {
        if (highAccuracy) {
            return false;
        }
        FoursquareLocation location = getLastKnownLocation();
        return location != null && System.currentTimeMillis() - location.getTime() <= staleMillis;
    }
}
