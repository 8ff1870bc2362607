package com.ixtaren.location;

import android.content.Context;

/**
 * The app's shared location state under the name the callers use; everything is inherited from
 * {@link LocationProvider}, so it reads the same locations.
 */
public final class LocationTracker extends LocationProvider {

    private static final LocationTracker INSTANCE = new LocationTracker();

    public static LocationTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Whether the device's location setting is off.
     */
    public static boolean isLocationDisabled(Context context) {
        return !LocationUtils.isLocationEnabled(context);
    }
}
