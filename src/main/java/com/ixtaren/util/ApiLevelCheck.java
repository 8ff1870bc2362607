package com.ixtaren.util;

/**
 * Simple class containing helpers for Android API Level checks
 *
 */
public class ApiLevelCheck {

    /**
     * True on Jelly Bean (API 16) and every later platform release.
     */
    public static boolean isJellyBean() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * True where views can be animated through View.animate() (API 12, Honeycomb MR1, and later).
     */
    public static boolean supportsViewAnimation() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1;
    }
}
