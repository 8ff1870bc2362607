package com.teltania.foursquared.wearable.util;

/**
 * Retail (store demo) mode of the watch app. RetailModeActivity turns it on for the rest of the
 * process; in it ExploreActivity shows the nearby results and no map.
 */
public final class RetailModeUtil {

    private static volatile boolean retailMode;

    private RetailModeUtil() {
    }

    public static void enableRetailMode() {
        retailMode = true;
    }

    public static boolean isRetailMode() {
        return retailMode;
    }
}
