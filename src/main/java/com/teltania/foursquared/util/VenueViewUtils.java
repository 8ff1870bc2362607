package com.teltania.foursquared.util;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtaren.lib.types.Venue;

/**
 * Styling and wiring shared by the views that show a venue's name and details.
 */
public final class VenueViewUtils {

    private VenueViewUtils() {
    }

    /**
     * Gives every text of the venue view the colour, and the typeface when one is given.
     */
    public static void styleVenueViews(Venue venue, View root, int textColor, Typeface typeface) {
        if (root instanceof TextView) {
            ((TextView) root).setTextColor(textColor);
            if (typeface != null) {
                ((TextView) root).setTypeface(typeface);
            }
        } else if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                styleVenueViews(venue, group.getChildAt(i), textColor, typeface);
            }
        }
    }

    /**
     * Makes the whole venue view open the venue through the listener; null leaves it inert.
     */
    public static void bindVenueViews(Venue venue, View root, View.OnClickListener listener) {
        root.setOnClickListener(listener);
        root.setClickable(listener != null);
    }
}
