package com.ixtaren.core.util;

import android.content.Context;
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
}
