package com.teltania.foursquared.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

/**
 * Image helpers for photos picked from the camera or the gallery.
 */
public class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Reads the image file scaled down so that its longer side is at most maxDim pixels (smaller
     * images are kept as they are); throws when the file cannot be decoded.
     */
    public static Bitmap resampleImage(String path, int maxDim) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Cannot read image " + path);
        }
        int longer = Math.max(bounds.outWidth, bounds.outHeight);

        // Decoding at a power-of-two fraction first keeps memory low; the exact size follows.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (maxDim > 0 && longer / (options.inSampleSize * 2) >= maxDim) {
            options.inSampleSize *= 2;
        }
        Bitmap sampled = BitmapFactory.decodeFile(path, options);
        if (sampled == null) {
            throw new IOException("Cannot decode image " + path);
        }

        int sampledLonger = Math.max(sampled.getWidth(), sampled.getHeight());
        if (maxDim <= 0 || sampledLonger <= maxDim) {
            return sampled;
        }
        float scale = (float) maxDim / sampledLonger;
        Bitmap scaled = Bitmap.createScaledBitmap(sampled,
                Math.max(1, Math.round(sampled.getWidth() * scale)),
                Math.max(1, Math.round(sampled.getHeight() * scale)), true);
        if (scaled != sampled) {
            sampled.recycle();
        }
        return scaled;
    }
}
