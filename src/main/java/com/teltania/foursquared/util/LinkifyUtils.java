package com.teltania.foursquared.util;

import android.widget.TextView;

/**
 * Link handling for text views.
 */
public final class LinkifyUtils {

    private LinkifyUtils() {
    }

    /**
     * Draws the links already in the view's text in the app's link style.
     */
    public static void formatLinks(TextView textView) {
        EntitySpanFactory.applyLinkStyle(textView);
    }
}
