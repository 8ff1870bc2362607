package com.ixtaren.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Helpers for the image files the photo screens read and write.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Deletes the file at path if there is one; null or empty paths are ignored. True when a file
     * was deleted.
     */
    public static boolean deleteFile(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }

    /**
     * Decodes the image file at a reduced size: halved (by a power of two) as long as its longer
     * side stays at least targetSize pixels. Null when the file cannot be decoded.
     */
    public static Bitmap decodeSampledBitmap(String path, int targetSize) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);

        int longerSide = Math.max(bounds.outWidth, bounds.outHeight);
        int sampleSize = 1;
        while (longerSide / (sampleSize * 2) >= targetSize) {
            sampleSize *= 2;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The whole content of a file.
     */
    public static byte[] readBytes(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }
}
