package com.teltania.foursquare.util;

/**
 * Holds whether icons are requested in their high-density sizes, set once from the screen
 * density and read wherever an icon url is built.
 */
public class IconUtils {

    private static IconUtils sInstance;

    private boolean mRequestHighDensityIcons;

    private IconUtils() {
    }

    public static synchronized IconUtils get() {
        if (sInstance == null) {
            sInstance = new IconUtils();
        }
        return sInstance;
    }

    public boolean getRequestHighDensityIcons() {
        return mRequestHighDensityIcons;
    }

    public void setRequestHighDensityIcons(boolean requestHighDensityIcons) {
        mRequestHighDensityIcons = requestHighDensityIcons;
    }
}
