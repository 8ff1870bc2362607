package com.teltania.foursquared.wearable.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.ixtaren.lib.types.Entity;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.wearable.R;
import com.teltania.foursquared.wearable.view.SquircleImageView;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

/**
 * Formatting shared by the watch's venue rows, cards and map: distances in the user's unit, the
 * rating badge, styled snippet entities, and a camera move retried once the map's view is laid out.
 */
public final class DistanceFormatter {

    private DistanceFormatter() {
    }

    /**
     * Called with the view once it has been laid out, just before it draws.
     */
    public interface RetryCallback {
        void onRetry(View v);
    }

    /**
     * Runs the callback once, before the view's next draw (when its size is known).
     */
    public static void retryOnLayout(View view, final RetryCallback callback) {
        view.getViewTreeObserver().addOnPreDrawListener(new OneShotPreDrawListener(view, new ViewReadyListener() {
            @Override
            public void onViewReady(View v) {
                callback.onRetry(v);
            }
        }));
    }

    private static final double FEET_IN_A_METRE = 3.2808399;
    private static final double FEET_IN_A_MILE = 5280.0;

    /**
     * The distance (in metres) in the unit of the watch's locale: metres below 1 km, then km with
     * up to fractionDigits decimals ("300 m", "1.2 km"); where miles are used, feet below 1000 ft,
     * then miles ("800 ft", "0.4 mi").
     */
    public static String formatDistance(Context context, int distance, int fractionDigits) {
        StringBuilder pattern = new StringBuilder("0");
        if (fractionDigits > 0) {
            pattern.append('.');
            for (int i = 0; i < fractionDigits; i++) {
                pattern.append('#');
            }
        }
        DecimalFormat decimals = new DecimalFormat(pattern.toString());
        if (usesMiles(Locale.getDefault())) {
            double feet = distance * FEET_IN_A_METRE;
            if (feet < 1000) {
                return context.getString(R.string.wear_distance_feet, String.valueOf(Math.round(feet)));
            }
            return context.getString(R.string.wear_distance_miles, decimals.format(feet / FEET_IN_A_MILE));
        }
        if (distance < 1000) {
            return context.getString(R.string.wear_distance_metres, String.valueOf(distance));
        }
        return context.getString(R.string.wear_distance_kms, decimals.format(distance / 1000.0));
    }

    private static boolean usesMiles(Locale locale) {
        String country = locale.getCountry();
        return "US".equals(country) || "GB".equals(country) || "LR".equals(country) || "MM".equals(country);
    }

    /**
     * Shows the venue's rating with one decimal on the badge, in its rating color; a venue without
     * a rating shows an empty grey badge.
     */
    public static void setVenueRating(Context context, Venue venue, SquircleImageView ratingView) {
        if (venue != null && venue.getRating() > 0) {
            ratingView.setText(formatRating(venue.getRating()));
            ratingView.setBackgroundColor(getRatingColor(context, venue.getRating()));
        } else {
            ratingView.setText("");
            ratingView.setBackgroundColor(ContextCompat.getColor(context, R.color.undisclosed_gray));
        }
        ratingView.setTextColor(Color.WHITE);
    }

    public static void bindVenueRating(Context context, Venue venue, SquircleImageView ratingView) {
        setVenueRating(context, venue, ratingView);
    }

    /**
     * Writes the rating into a text line, in its rating color.
     */
    public static void setRating(Venue venue, TextView ratingText) {
        ratingText.setText(formatRating(venue.getRating()));
        ratingText.setTextColor(getRatingColor(ratingText.getContext(), venue.getRating()));
    }

    private static String formatRating(float rating) {
        return String.format(Locale.US, "%.1f", rating);
    }

    /**
     * Buckets by whole-number thresholds: below 4 gets one color, each step from 4 up to 9 its own,
     * and 9 or more share the last.
     */
    private static int getRatingColor(Context context, double rating) {
        final int color;
        if (Double.compare(rating, 4d) < 0) {
            color = R.color.wear_rating_below_4;
        } else if (Double.compare(rating, 5d) < 0) {
            color = R.color.wear_rating_4;
        } else if (Double.compare(rating, 6d) < 0) {
            color = R.color.wear_rating_5;
        } else if (Double.compare(rating, 7d) < 0) {
            color = R.color.wear_rating_6;
        } else if (Double.compare(rating, 8d) < 0) {
            color = R.color.wear_rating_7;
        } else if (Double.compare(rating, 9d) < 0) {
            color = R.color.wear_rating_8;
        } else {
            color = R.color.wear_rating_9;
        }
        return ContextCompat.getColor(context, color);
    }

    /**
     * Styles the entities of a snippet inside its text: bold where the entity is bold, its own color
     * where it has one. Entities whose indices fall outside the text are skipped.
     */
    public static void styleEntities(SpannableString spannable, String text, List<Entity> entities) {
        if (entities == null || TextUtils.isEmpty(text)) {
            return;
        }
        for (Entity entity : entities) {
            int[] indices = entity.getIndices();
            if (indices == null || indices.length < 2 || indices[0] < 0 || indices[1] > text.length()
                    || indices[0] >= indices[1]) {
                continue;
            }
            if (entity.isBold()) {
                spannable.setSpan(new StyleSpan(Typeface.BOLD), indices[0], indices[1],
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (!TextUtils.isEmpty(entity.getHexColor())) {
                try {
                    int color = Color.parseColor(entity.getHexColor().startsWith("#")
                            ? entity.getHexColor() : "#" + entity.getHexColor());
                    spannable.setSpan(new ForegroundColorSpan(color), indices[0], indices[1],
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (IllegalArgumentException e) {
                    // an unreadable color leaves the entity uncolored
                }
            }
        }
    }
}
