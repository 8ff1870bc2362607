package com.ixtaren.core.util;

import android.content.Context;
import android.graphics.Path;
import android.os.Build;
import android.provider.MediaStore;
import android.webkit.CookieManager;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Helpers for the web views' cookies and for the photos they upload.
 */
public final class CookieUtils {

    private CookieUtils() {
    }

    /**
     * Removes one cookie of the url's site by setting it expired.
     */
    public static void removeCookie(CookieManager cookieManager, String url, String name) {
        cookieManager.setCookie(url, name + "=; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
    }

    /**
     * Copies a photo file into the device's photo gallery.
     */
    public static void addToGallery(Context context, String path) throws FileNotFoundException {
        MediaStore.Images.Media.insertImage(context.getContentResolver(), path, new File(path).getName(), null);
    }

    /**
     * Clipping to a path is not hardware accelerated before API 18, so views that clip to a
     * path draw in software there.
     */
    public static boolean needsSoftwareLayer() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /**
     * A hexagon with a point at the top and the bottom, filling a width x height box.
     */
    public static Path createHexagonPath(int width, int height) {
        Path path = new Path();
        path.moveTo(width / 2f, 0);
        path.lineTo(width, height / 4f);
        path.lineTo(width, height * 3 / 4f);
        path.lineTo(width / 2f, height);
        path.lineTo(0, height * 3 / 4f);
        path.lineTo(0, height / 4f);
        path.close();
        return path;
    }
}
