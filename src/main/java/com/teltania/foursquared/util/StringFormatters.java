/*
 * Turns old-API error, user, venue, time and explore-section values into display strings.
 * Address-like text is assembled with appendPart, which skips empty parts and puts a separator
 * only between parts, so no result starts or ends with a separator. API times are multiplied by
 * 1000 before reaching DateUtils or DateFormat. Section titles feed the search hints. The location
 * helpers give an empty string for a venue without a location, except getDistanceOrCity, which
 * gives null.
 */
package com.teltania.foursquared.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.teltania.foursquare.types.ResponseV2;
import com.teltania.foursquare.types.TipList;
import com.teltania.foursquare.types.User;
import com.teltania.foursquare.types.Venue;
import com.teltania.foursquared.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Text for venues, users, times and explore sections as the old API types give them. API times are
 * in seconds since the epoch.
 */
public class StringFormatters {

    private StringFormatters() {
    }

    /** The detail of an API error when there is one, else its plain message; null without meta. */
    public static String getBestErrorMessage(ResponseV2.Meta meta) {
        if (meta == null) {
            return null;
        }
        // An empty detail falls through to the plain message, which may itself be null.
        if (!TextUtils.isEmpty(meta.getErrorDetail())) {
            return meta.getErrorDetail();
        }
        return meta.getErrorMessage();
    }

    public static String getCommaSeparatedValues(String[] values) {
        // No spaces are added: {"a", "b"} gives "a,b".
        return TextUtils.join(",", values);
    }

    public static String getUserFullName(User user) {
        StringBuilder sb = new StringBuilder();
        // The space goes in only when both names are present; a user with neither name gives "".
        if (!TextUtils.isEmpty(user.getFirstName())) {
            sb.append(user.getFirstName());
        }
        if (!TextUtils.isEmpty(user.getLastName())) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(user.getLastName());
        }
        return sb.toString();
    }

    /** First name and the initial of the last name, e.g. "Jane D.". */
    public static String getUserAbbreviatedName(User user) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(user.getFirstName())) {
            sb.append(user.getFirstName());
        }
        if (!TextUtils.isEmpty(user.getLastName())) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            // Only the first character of the last name is kept; a user with only the last name
            // "Doe" gives "D.".
            sb.append(user.getLastName().charAt(0));
            sb.append(".");
        }
        return sb.toString();
    }

    public static String getVenueWelcomeMessageForSpecial(Resources res, Venue venue) {
        return res.getString(R.string.special_venue_welcome, venue.getName());
    }

    /** Street with cross street, then city and state, e.g. "1 Main St (at 2nd Ave), Springfield, IL". */
    public static String getVenueLocationFull(Venue venue) {
        StringBuilder sb = new StringBuilder();
        // With either half empty the other stands alone, with no dangling comma.
        appendPart(sb, getVenueAddressAndCrossStreet(venue), ", ");
        appendPart(sb, getVenueCityAndState(venue), ", ");
        return sb.toString();
    }

    public static String getVenueLocationStreetAndCrossStreet(Venue venue) {
        return getVenueAddressAndCrossStreet(venue);
    }

    public static String getVenueAddressAndCrossStreet(Venue venue) {
        Venue.Location location = venue.getLocation();
        if (location == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // The builder is still empty here, so the separator never applies; the address, when
        // present, always comes first.
        appendPart(sb, location.getAddress(), "");
        // The cross street goes in parentheses, joined by a space only after an address; a cross
        // street "at 2nd Ave" alone gives "(at 2nd Ave)".
        if (!TextUtils.isEmpty(location.getCrossStreet())) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append("(").append(location.getCrossStreet()).append(")");
        }
        return sb.toString();
    }

    public static String getVenueCityAndState(Venue venue) {
        Venue.Location location = venue.getLocation();
        if (location == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        appendPart(sb, location.getCity(), ", ");
        appendPart(sb, location.getState(), ", ");
        return sb.toString();
    }

    /** A postal address for a maps query: street, city, state, postal code and country. */
    public static String getAddressStringForVenue(Venue venue) {
        Venue.Location location = venue.getLocation();
        if (location == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        appendPart(sb, location.getAddress(), ", ");
        appendPart(sb, location.getCity(), ", ");
        appendPart(sb, location.getState(), ", ");
        // The postal code follows the state with a space, not a comma: "1 Main St", "Springfield",
        // "IL", "62701", "US" gives "1 Main St, Springfield, IL 62701, US"; without a state the
        // code follows the city the same way.
        appendPart(sb, location.getPostalCode(), " ");
        appendPart(sb, location.getCountry(), ", ");
        return sb.toString();
    }

    /** The distance to the venue in the chosen unit when known, else the venue's city. */
    public static String getDistanceOrCity(Context context, Venue venue) {
        if (venue == null || venue.getLocation() == null) {
            return null;
        }
        Venue.Location location = venue.getLocation();
        // A distance of zero or less counts as unknown and falls back to the city, which may be
        // null.
        if (location.getDistance() > 0) {
            // Metric is used only when the default unit equals DISTANCE_METRIC; any other unit
            // gives the non-metric string.
            boolean metric = DistanceUtil.DISTANCE_METRIC.equals(DistanceUtil.getDefaultDistanceUnit(context));
            return DistanceUtil.getDistanceString(context, metric, location.getDistance(), 1);
        }
        return location.getCity();
    }

    public static CharSequence getRelativeTimeSpanString(long createdAtSeconds, Context context) {
        // The seconds are turned into milliseconds and shown relative to the device clock,
        // abbreviated, with a minute as the smallest unit.
        return DateUtils.getRelativeTimeSpanString(createdAtSeconds * 1000L, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
    }

    /**
     * Relative time for the last week ("3 hours ago"); older times as a date, with the year when it
     * is not the current year.
     */
    public static String getRelativeTimeSpanStringWithYear(long createdAtSeconds, Context context) {
        long time = createdAtSeconds * 1000L;
        long now = System.currentTimeMillis();
        // Future times give a negative difference, so they also take the relative form.
        if (now - time < DateUtils.WEEK_IN_MILLIS) {
            return DateUtils.getRelativeTimeSpanString(time, now, DateUtils.MINUTE_IN_MILLIS,
                    DateUtils.FORMAT_ABBREV_RELATIVE).toString();
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH;
        // Calendar years are compared in the default time zone: a time from last December seen in
        // January shows its year, while one from earlier this year does not.
        if (then.get(Calendar.YEAR) != Calendar.getInstance().get(Calendar.YEAR)) {
            flags |= DateUtils.FORMAT_SHOW_YEAR;
        } else {
            flags |= DateUtils.FORMAT_NO_YEAR;
        }
        return DateUtils.formatDateTime(context, time, flags);
    }

    /** The local time of day of a time in seconds, e.g. "7:30 PM". */
    public static String getTodayTimeStringForLocal(long timeSeconds) {
        // Formatted in the device's default locale and time zone.
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(timeSeconds * 1000L));
    }

    public static String getExploreSearchHint(Context context) {
        return context.getString(R.string.explore_search_hint_default);
    }

    public static String getExploreSearchHintForSection(Context context, String section) {
        // Unknown sections come back unchanged as their own title, so only a null or empty section
        // falls back to the default hint.
        String title = getExploreTitleForSection(context, section);
        if (TextUtils.isEmpty(title)) {
            return getExploreSearchHint(context);
        }
        return context.getString(R.string.explore_search_hint_section, title);
    }

    /** The display name of an explore section ("food", "drinks", ...), or the section itself. */
    public static String getExploreTitleForSection(Context context, String section) {
        if (section == null) {
            return null;
        }
        // Some keys map to differently named strings: "drinks" takes the nightlife string and
        // "arts" the art string.
        if ("food".equals(section)) {
            return context.getString(R.string.explore_section_food_lowercase);
        } else if ("coffee".equals(section)) {
            return context.getString(R.string.explore_section_coffee_lowercase);
        } else if ("drinks".equals(section)) {
            return context.getString(R.string.explore_section_nightlife_lowercase);
        } else if ("shops".equals(section)) {
            return context.getString(R.string.explore_section_shops_lowercase);
        } else if ("arts".equals(section)) {
            return context.getString(R.string.explore_section_art_lowercase);
        } else if ("outdoors".equals(section)) {
            return context.getString(R.string.explore_section_outdoors_lowercase);
        } else if ("specials".equals(section)) {
            return context.getString(R.string.explore_section_specials_lowercase);
        }
        return section;
    }

    public static String getRecommendedWithinRadiusString(Context context, int count) {
        // The count both picks the plural form and fills the format, e.g. 3 selects the plural for
        // three and shows the number.
        return context.getResources().getQuantityString(R.plurals.explore_recommended_nearby, count, count);
    }

    /**
     * The line under a list name: author and item count, or only the count for the user's own to-do
     * and done lists.
     */
    public static String getListAuthorAndItemsCount(Context context, String type, String authorName, int count) {
        String items = context.getResources().getQuantityString(R.plurals.list_items_count, count, count);
        // The author is left out for to-do and done lists and when no author name is known; only
        // the item count remains.
        if (TipList.isTodoOrDoneList(type) || TextUtils.isEmpty(authorName)) {
            return items;
        }
        return context.getString(R.string.list_author_and_items, authorName, items);
    }

    /**
     * Empty or null parts add nothing, and the separator goes in only after earlier text: parts
     * "Springfield" and "IL" with ", " give "Springfield, IL".
     */
    private static void appendPart(StringBuilder sb, String part, String separator) {
        if (TextUtils.isEmpty(part)) {
            return;
        }
        if (sb.length() > 0) {
            sb.append(separator);
        }
        sb.append(part);
    }
}
