package com.teltania.foursquared.util;

/**
 * Which flavor of the app this build is.
 */
public final class BuildUtil {

    /**
     * The flavor this app is built as.
     */
    private static final String FLAVOR = "beta";

    private BuildUtil() {
    }

    public static boolean isBetaBuild() {
        return "beta".equals(FLAVOR);
    }
}
