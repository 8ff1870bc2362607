package com.ixtaren.common.location;

import android.content.Context;

import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.location.LocationProvider;

/**
 * The app's access point to the device location.
 */
public final class AppComponent {
    private static final AppComponent INSTANCE = new AppComponent();

    private AppComponent() {
    }

    public static AppComponent getInstance() {
        return INSTANCE;
    }

    /**
     * The last location known to the app, read from the device when none was seen yet; null when
     * the device knows none either.
     */
    public FoursquareLocation getLastLocation(Context context) {
        return LocationProvider.getLastLocation(context);
    }
}
