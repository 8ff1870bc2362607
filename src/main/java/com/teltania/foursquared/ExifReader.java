package com.teltania.foursquared;

import android.location.Location;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Reads the place a photo was taken from its EXIF data.
 */
public final class ExifReader {

    private ExifReader() {
    }

    /**
     * The photo's GPS position as a Location (with its altitude when the photo has one), or null
     * when the file cannot be read or carries no position.
     */
    public static Location readLocation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            float[] latLong = new float[2];
            if (!exif.getLatLong(latLong)) {
                return null;
            }
            Location location = new Location("exif");
            location.setLatitude(latLong[0]);
            location.setLongitude(latLong[1]);
            double altitude = exif.getAltitude(Double.NaN);
            if (!Double.isNaN(altitude)) {
                location.setAltitude(altitude);
            }
            return location;
        } catch (IOException e) {
            return null;
        }
    }
}
