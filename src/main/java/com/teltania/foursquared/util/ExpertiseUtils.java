package com.teltania.foursquared.util;

import android.graphics.Color;
import android.text.TextUtils;

import com.ixtaren.lib.types.Expertise;

/**
 * Display helpers for a user's expertise.
 */
public final class ExpertiseUtils {

    /** Used when the expertise names no colour of its own. */
    private static final int DEFAULT_COLOR = 0xFFB3B3B3;

    private ExpertiseUtils() {
    }

    /**
     * The expertise's background colour, given by the server as a hex string with or without a
     * leading '#'. With opaque, any alpha of the string is dropped.
     */
    public static int getColor(Expertise expertise, boolean opaque) {
        String value = expertise != null ? expertise.getBackgroundColor() : null;
        int color = DEFAULT_COLOR;
        if (!TextUtils.isEmpty(value)) {
            try {
                color = Color.parseColor(value.startsWith("#") ? value : "#" + value);
            } catch (IllegalArgumentException e) {
                color = DEFAULT_COLOR;
            }
        }
        return opaque ? (color | 0xFF000000) : color;
    }
}
