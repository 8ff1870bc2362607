package com.ixtaren.common.util;

import android.content.Context;

import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.util.DistanceUtil;

/**
 * Distances as shown next to a venue, in the unit the user chose (metric or imperial).
 */
public final class DistanceFormatter {

    private DistanceFormatter() {
    }

    /**
     * The distance in metres, as text in the user's unit with up to fractionToUse decimals.
     */
    public static String format(Context context, int distanceInMetres, int fractionToUse) {
        boolean metric = DistanceUtil.DISTANCE_METRIC.equals(DistanceUtil.getDefaultDistanceUnit(context));
        return DistanceUtil.getDistanceString(context, metric, distanceInMetres, fractionToUse);
    }

    /**
     * The venue's distance from the user, or null when the venue has no known distance.
     */
    public static String formatDistance(Venue venue, Context context) {
        if (venue == null || venue.getLocation() == null || venue.getLocation().getDistance() <= 0) {
            return null;
        }
        return format(context, venue.getLocation().getDistance(), 1);
    }

    public static String format(Venue venue, Context context) {
        return formatDistance(venue, context);
    }
}
