package com.teltania.foursquared.location;

import android.content.Context;
import android.content.res.Resources;

import com.teltania.foursquared.R;
import com.teltania.foursquared.util.DistanceUtil;

import java.util.Locale;

/**
 * Locale and distance-unit helpers of the older screens.
 */
public final class LocationUtils {

    private LocationUtils() {
    }

    /**
     * Whether the resources are those of a US locale, where distances are shown in miles by
     * default.
     */
    public static boolean isUSLocale(Resources res) {
        Locale locale = res.getConfiguration().locale;
        return locale != null && Locale.US.getCountry().equals(locale.getCountry());
    }

    /**
     * Whether the chosen distance unit is the metric one: the first entry of
     * distance_units_values (the second one is the unit a US install starts with).
     */
    public static boolean useMetricDistance(Context context) {
        String[] units = context.getResources().getStringArray(R.array.distance_units_values);
        return units[0].equals(DistanceUtil.getDefaultDistanceUnit(context));
    }
}
