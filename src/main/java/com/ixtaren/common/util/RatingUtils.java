package com.ixtaren.common.util;

import android.content.Context;
import android.view.View;

import com.ixtaren.common.widget.SquircleImageView;
import com.ixtaren.lib.types.Venue;

/**
 * Rating colors and the colored rating badge of a venue.
 */
public final class RatingUtils {

    private RatingUtils() {
    }

    /**
     * Fills the badge with the venue's rating color (the no-rating color for closed venues); hides
     * it when the venue's rating is blacklisted.
     */
    public static void bindRatingImage(Context context, Venue venue, SquircleImageView badge) {
        if (venue == null || venue.isVenueRatingBlacklisted()) {
            badge.setVisibility(View.GONE);
        } else {
            int ratingColor = AddressFormatter.getRatingColor(context, venue.isClosed() ? 0 : venue.getRating());
            badge.setBackgroundColor(ratingColor);
            badge.setStrokeColor(ratingColor);
            badge.setVisibility(View.VISIBLE);
        }
    }
}
