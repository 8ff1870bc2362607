package com.teltania.foursquared.util;

import android.location.Location;

import com.ixtaren.lib.types.GalleryPhoto;
import com.ixtaren.lib.types.Venue;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks photos of the device's gallery by where they were taken.
 */
public final class GalleryPhotoFilters {

    private GalleryPhotoFilters() {
    }

    /**
     * The photos taken within maxDistanceKm kilometres of the venue, in their given order, each
     * with its distance in metres set. Photos without a location, or a venue without one, give
     * none.
     */
    public static List<GalleryPhoto> nearby(List<? extends GalleryPhoto> photos, double maxDistanceKm,
                                            Venue.Location venueLocation) {
        List<GalleryPhoto> nearby = new ArrayList<>();
        if (photos == null || venueLocation == null) {
            return nearby;
        }
        float[] result = new float[1];
        for (GalleryPhoto photo : photos) {
            Location location = photo.getLocation();
            if (location == null) {
                continue;
            }
            Location.distanceBetween(venueLocation.getLat(), venueLocation.getLng(),
                    location.getLatitude(), location.getLongitude(), result);
            if (result[0] <= maxDistanceKm * 1000) {
                photo.setDistance(result[0]);
                nearby.add(photo);
            }
        }
        return nearby;
    }
}
