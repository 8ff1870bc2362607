package com.usebutton.sdk.internal.util;

import android.graphics.Color;

/**
 * Small helpers shared by the SDK's classes.
 */
public final class ButtonUtil {

    private ButtonUtil() {
    }

    /**
     * Parses a color such as "#ff6600"; a missing or unreadable one gives 0, which the cards take as
     * "use the default color".
     */
    public static int safeColorValue(String color) {
        if (color == null || color.isEmpty()) {
            return 0;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
