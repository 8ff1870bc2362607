package com.ixtaren.common.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixtaren.lib.types.GalleryPhoto;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reads the photos on the device through the media store.
 */
public final class MediaStoreQueries {

    private MediaStoreQueries() {
    }

    /**
     * The device's most recent photos, newest first, at most limit of them, each with where
     * (when recorded) and when it was taken. Throws SecurityException without the storage
     * permission.
     */
    @SuppressWarnings("deprecation")
    public static List<GalleryPhoto> loadRecentPhotos(Context context, int limit) {
        List<GalleryPhoto> photos = new ArrayList<>();
        String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.LATITUDE,
                MediaStore.Images.Media.LONGITUDE
        };
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        if (cursor == null) {
            return photos;
        }
        try {
            int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            int dateColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN);
            int latColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.LATITUDE);
            int lngColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.LONGITUDE);
            while (photos.size() < limit && cursor.moveToNext()) {
                Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        cursor.getLong(idColumn));
                Location location = null;
                if (!cursor.isNull(latColumn) && !cursor.isNull(lngColumn)) {
                    location = new Location("media");
                    location.setLatitude(cursor.getDouble(latColumn));
                    location.setLongitude(cursor.getDouble(lngColumn));
                }
                Date date = cursor.isNull(dateColumn) ? null : new Date(cursor.getLong(dateColumn));
                photos.add(new GalleryPhoto(uri, location, date));
            }
        } finally {
            cursor.close();
        }
        return photos;
    }
}
