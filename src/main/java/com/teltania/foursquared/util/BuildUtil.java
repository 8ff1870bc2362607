package com.teltania.foursquared.util;

/**
 * Which flavor of the app this build is.
 */
public final class BuildUtil {

    /**
     * The flavor this app is built as.
     */
    private static final String FLAVOR = "beta";

    /**
     * Whether this build reports the user's actions.
     */
    private static final boolean TRACKING = true;

    private BuildUtil() {
    }

    public static boolean isBetaBuild() {
        return "beta".equals(FLAVOR);
    }

    /**
     * Whether this build reports what the user does (e.g. which app a share went to).
     */
    public static boolean isTrackingEnabled() {
        return TRACKING;
    }
}
