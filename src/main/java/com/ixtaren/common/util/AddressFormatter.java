package com.ixtaren.common.util;

import android.content.Context;
import android.location.Address;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixtaren.common.R;
import com.ixtaren.common.widget.SquircleImageView;
import com.ixtaren.common.widget.UserAvatarDrawable;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.Category;
import com.ixtaren.lib.types.Venue;

import java.util.Locale;

/**
 * The lines a venue row or header shows about a venue: its street address, city line, category
 * line and price, and its rating badge in the rating's colour. Parts a venue lacks are left out,
 * with no stray separators.
 */
public final class AddressFormatter {

    private static final String SEPARATOR = " \u00b7 ";
    private static final float METRES_IN_A_MILE = 1609.344f;

    private AddressFormatter() {
    }

    private static Venue.Location location(Venue venue) {
        return venue != null ? venue.getLocation() : null;
    }

    /**
     * The street address with the cross street in brackets, e.g. "12 Main St (at 3rd Ave)"; the
     * cross street alone when there is no address; empty when the venue has neither.
     */
    public static String formatStreet(Venue venue) {
        Venue.Location location = location(venue);
        if (location == null) {
            return "";
        }
        String address = location.getAddress();
        String crossStreet = location.getCrossStreet();
        if (TextUtils.isEmpty(crossStreet)) {
            return TextUtils.isEmpty(address) ? "" : address;
        }
        if (TextUtils.isEmpty(address)) {
            return crossStreet;
        }
        return address + " (" + crossStreet + ")";
    }

    public static String formatAddress(Venue venue) {
        return formatStreet(venue);
    }

    /**
     * City, state and postal code, e.g. "Springfield, IL 62701"; the country when the venue has
     * none of those.
     */
    public static String formatCityLine(Venue venue) {
        Venue.Location location = location(venue);
        if (location == null) {
            return "";
        }
        StringBuilder line = new StringBuilder();
        append(line, location.getCity(), ", ");
        append(line, location.getState(), ", ");
        append(line, location.getPostalCode(), " ");
        if (line.length() == 0) {
            append(line, location.getCountry(), ", ");
        }
        return line.toString();
    }

    private static void append(StringBuilder line, String part, String separator) {
        if (TextUtils.isEmpty(part)) {
            return;
        }
        if (line.length() > 0) {
            line.append(separator);
        }
        line.append(part);
    }

    /**
     * The lines of a geocoder address joined by ", ", e.g. "12 Main St, Springfield, IL".
     */
    public static String format(Address address) {
        if (address == null) {
            return "";
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            append(line, address.getAddressLine(i), ", ");
        }
        return line.toString();
    }

    /**
     * The venue's name with its distance from the given location, e.g. "Joe's Pizza · 0.3 mi"
     * (kilometres outside the countries that use miles); the name alone without a location.
     */
    public static String format(Venue venue, FoursquareLocation from) {
        if (venue == null) {
            return "";
        }
        StringBuilder line = new StringBuilder();
        append(line, venue.getName(), SEPARATOR);
        Venue.Location location = venue.getLocation();
        if (from != null && location != null) {
            float[] results = new float[1];
            android.location.Location.distanceBetween(from.getLatitude(), from.getLongitude(),
                    location.getLat(), location.getLng(), results);
            append(line, formatDistance(results[0]), SEPARATOR);
        }
        return line.toString();
    }

    private static String formatDistance(float metres) {
        String country = Locale.getDefault().getCountry();
        if ("US".equals(country) || "GB".equals(country) || "LR".equals(country) || "MM".equals(country)) {
            return String.format(Locale.getDefault(), "%.1f mi", metres / METRES_IN_A_MILE);
        }
        return String.format(Locale.getDefault(), "%.1f km", metres / 1000f);
    }

    /**
     * The neighbourhood, else the city line; the view is hidden when there is neither.
     */
    public static void bindSubtitle(TextView view, Venue venue) {
        Venue.Location location = location(venue);
        String subtitle = location != null ? location.getNeighborhood() : null;
        if (TextUtils.isEmpty(subtitle)) {
            subtitle = formatCityLine(venue);
        }
        bindText(view, subtitle);
    }

    /**
     * The street address, else the city line; the view is hidden when there is neither.
     */
    public static void bindAddress(TextView view, Venue venue) {
        String address = formatStreet(venue);
        if (TextUtils.isEmpty(address)) {
            address = formatCityLine(venue);
        }
        bindText(view, address);
    }

    /**
     * The venue's canonical name (e.g. a chain's branch name); the view is hidden without one.
     */
    public static void bindCanonicalName(TextView view, Venue venue) {
        bindText(view, venue != null ? venue.getCanonicalName() : null);
    }

    private static void bindText(TextView view, String text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The price tier as that many currency signs, e.g. tier 2 in dollars is "$$".
     */
    public static void bindPrice(Venue venue, TextView view, Context context) {
        Venue.Price price = venue != null ? venue.getPrice() : null;
        view.setText(formatPrice(price));
    }

    private static String formatPrice(Venue.Price price) {
        if (price == null || price.getTier() <= 0) {
            return "";
        }
        String currency = TextUtils.isEmpty(price.getCurrency()) ? "$" : price.getCurrency();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < price.getTier(); i++) {
            text.append(currency);
        }
        return text.toString();
    }

    /**
     * Primary category, price, distance and neighbourhood (or city) in one line, e.g.
     * "Pizza · $$ · 0.3 mi · Soho".
     */
    public static String getCategoryLine(Context context, Venue venue) {
        if (venue == null) {
            return "";
        }
        StringBuilder line = new StringBuilder();
        Category category = venue.getPrimaryCategory();
        append(line, category != null ? category.getShortName() : null, SEPARATOR);
        append(line, formatPrice(venue.getPrice()), SEPARATOR);
        Venue.Location location = venue.getLocation();
        if (location != null && location.getDistance() > 0) {
            append(line, formatDistance(location.getDistance()), SEPARATOR);
        }
        append(line, neighborhoodOrCity(location), SEPARATOR);
        return line.toString();
    }

    /**
     * Primary category and neighbourhood (or city), e.g. "Pizza · Soho".
     */
    public static String formatCategoryAndLocation(Context context, Venue venue) {
        if (venue == null) {
            return "";
        }
        StringBuilder line = new StringBuilder();
        Category category = venue.getPrimaryCategory();
        append(line, category != null ? category.getShortName() : null, SEPARATOR);
        append(line, neighborhoodOrCity(venue.getLocation()), SEPARATOR);
        return line.toString();
    }

    private static String neighborhoodOrCity(Venue.Location location) {
        if (location == null) {
            return null;
        }
        return !TextUtils.isEmpty(location.getNeighborhood()) ? location.getNeighborhood() : location.getCity();
    }

    /**
     * The colour band of a rating: exactly 0 means no rating, below 4 is the lowest band and each
     * further whole point steps up one band, 9 and above the highest.
     */
    public static int getRatingColor(Context context, double rating) {
        int colorId;
        if (Double.compare(rating, 0) == 0) {
            colorId = R.color.venue_rating_no_rating;
        } else if (Double.compare(rating, 4) < 0) {
            colorId = R.color.venue_rating_0;
        } else if (Double.compare(rating, 5) < 0) {
            colorId = R.color.venue_rating_1;
        } else if (Double.compare(rating, 6) < 0) {
            colorId = R.color.venue_rating_2;
        } else if (Double.compare(rating, 7) < 0) {
            colorId = R.color.venue_rating_3;
        } else if (Double.compare(rating, 8) < 0) {
            colorId = R.color.venue_rating_4;
        } else if (Double.compare(rating, 9) < 0) {
            colorId = R.color.venue_rating_5;
        } else {
            colorId = R.color.venue_rating_6;
        }
        return context.getResources().getColor(colorId);
    }

    public static int ratingColor(Context context, double rating) {
        return getRatingColor(context, rating);
    }

    public static void bindRating(Context context, Venue venue, SquircleImageView view) {
        bindRating(context, venue, view, 1f);
    }

    /**
     * Shows the rating with one decimal, e.g. "8.4", on the badge in its colour; a closed venue
     * gets the no-rating colour. alpha is the badge's opacity (1 is opaque).
     */
    public static void bindRating(Context context, Venue venue, SquircleImageView view, float alpha) {
        if (venue == null) {
            return;
        }
        double rating = venue.isClosed() ? 0 : venue.getRating();
        int color = getRatingColor(context, rating);
        String text = venue.getRating() > 0 ? String.format(Locale.US, "%.1f", venue.getRating()) : "";
        view.setImageDrawable(new UserAvatarDrawable(text, color, 0f));
        view.setStrokeColor(color);
        view.setAlpha(alpha);
    }
}
