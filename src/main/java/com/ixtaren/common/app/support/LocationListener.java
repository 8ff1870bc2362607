package com.ixtaren.common.app.support;

import android.location.Location;

/**
 * Hears the outcome of a location request: a fix, or that no provider could give one.
 */
public interface LocationListener {
    void onGotLocation(Location location);

    void onGotLocationProviderError();
}
