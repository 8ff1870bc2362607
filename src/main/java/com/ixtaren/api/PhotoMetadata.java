package com.ixtaren.api;

import android.media.ExifInterface;

import java.io.IOException;
import java.util.HashMap;

/**
 * Reads the EXIF data of a photo file that uploads send along as the photoMetadata param.
 */
public final class PhotoMetadata {

    private static final String[] TAGS = {
            ExifInterface.TAG_DATETIME,
            ExifInterface.TAG_DATETIME_ORIGINAL,
            ExifInterface.TAG_MAKE,
            ExifInterface.TAG_MODEL,
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.TAG_IMAGE_WIDTH,
            ExifInterface.TAG_IMAGE_LENGTH,
            ExifInterface.TAG_GPS_LATITUDE,
            ExifInterface.TAG_GPS_LATITUDE_REF,
            ExifInterface.TAG_GPS_LONGITUDE,
            ExifInterface.TAG_GPS_LONGITUDE_REF,
            ExifInterface.TAG_GPS_ALTITUDE,
            ExifInterface.TAG_GPS_TIMESTAMP,
            ExifInterface.TAG_GPS_DATESTAMP,
    };

    private PhotoMetadata() {
    }

    /**
     * Tag name to value for the tags the file has; empty for a null path or an unreadable file.
     */
    public static HashMap<String, String> read(String filePath) {
        HashMap<String, String> metadata = new HashMap<>();
        if (filePath == null) {
            return metadata;
        }
        try {
            ExifInterface exif = new ExifInterface(filePath);
            for (String tag : TAGS) {
                String value = exif.getAttribute(tag);
                if (value != null) {
                    metadata.put(tag, value);
                }
            }
        } catch (IOException e) {
            metadata.clear();
        }
        return metadata;
    }

    public static HashMap<String, String> extract(String filePath) {
        return read(filePath);
    }
}
