package com.ixtaren.location;

/**
 * The app's shared location state under the name the callers use; everything is inherited from
 * {@link LocationProvider}, so it reads the same locations.
 */
public final class LocationTracker extends LocationProvider {
}
