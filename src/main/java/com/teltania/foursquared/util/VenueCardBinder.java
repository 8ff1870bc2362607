package com.teltania.foursquared.util;

import android.view.View;

/**
 * Binds card views to what they do when tapped.
 */
public final class VenueCardBinder {

    private VenueCardBinder() {
    }

    public static void bind(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
