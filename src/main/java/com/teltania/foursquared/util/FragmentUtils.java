package com.teltania.foursquared.util;

import android.support.v4.app.Fragment;

/**
 * Helpers for fragments.
 */
public final class FragmentUtils {

    private FragmentUtils() {
    }

    /**
     * Names the screen a request is made from: the simple name of the fragment's class.
     */
    public static String getRequestSource(Fragment fragment) {
        return fragment.getClass().getSimpleName();
    }
}
