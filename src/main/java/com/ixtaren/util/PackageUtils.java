/*
 * Tells whether the package named by FOURSQUARE_PACKAGE_NAME is installed by asking the package
 * manager for its info. A NameNotFoundException from that lookup is turned into false.
 */
package com.ixtaren.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the maker's apps are installed on the device.
 */
public final class PackageUtils {

    static final String FOURSQUARE_PACKAGE_NAME = "com.teltania.foursquared";

    private PackageUtils() {
    }

    public static boolean isFoursquareInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(FOURSQUARE_PACKAGE_NAME, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
