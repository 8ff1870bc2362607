/*
 * Copies latitude and longitude between a LatLng and a new Venue.Location through two static
 * methods; no other location field is set.
 */
package com.ixtaren.common.util.extension;

import com.ixtaren.lib.types.LatLng;
import com.ixtaren.lib.types.Venue;

/**
 * Between a point and a venue location holding only that point.
 */
public final class VenueLocationMapper {

    private VenueLocationMapper() {
    }

    public static LatLng asLatLng(Venue.Location location) {
        return new LatLng(location.getLat(), location.getLng());
    }

    public static Venue.Location getAsVenueLocation(LatLng latLng) {
        Venue.Location location = new Venue.Location();
        // Coordinates are narrowed to float here, so a round trip may not return the exact point.
        location.setLat((float) latLng.getLat());
        location.setLng((float) latLng.getLng());
        return location;
    }
}
