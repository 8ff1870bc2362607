package com.teltania.foursquared.util;

import android.content.Context;
import android.content.res.Resources;
import android.location.Address;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.teltania.foursquared.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Display text: API times (seconds since the epoch) as relative or calendar dates, addresses,
 * counts, and styled or upper-case labels.
 */
public class DateFormatter {

    private DateFormatter() {
    }

    /** Text with simple HTML markup (bold counts and the like) turned into styled text. */
    @SuppressWarnings("deprecation")
    public static CharSequence format(String html) {
        if (html == null) {
            return null;
        }
        return Html.fromHtml(html);
    }

    /** The one-line form of an address. */
    public static String format(Address address) {
        return formatAddress(address);
    }

    /** The header title of a list page; the generic list title when no source is given. */
    public static String format(Resources res, String titleSource) {
        if (!TextUtils.isEmpty(titleSource)) {
            return titleSource;
        }
        return res.getString(R.string.guide_default_title);
    }

    /** The address lines joined with commas, or the locality when there are no lines. */
    public static String formatAddress(Address address) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            String line = address.getAddressLine(i);
            if (TextUtils.isEmpty(line)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(line);
        }
        if (sb.length() == 0 && address.getLocality() != null) {
            sb.append(address.getLocality());
        }
        return sb.toString();
    }

    /** Button labels are shown in upper case. */
    public static CharSequence formatLabel(String label) {
        return label == null ? null : label.toUpperCase(Locale.getDefault());
    }

    /** Tab titles are shown in upper case. */
    public static CharSequence formatTitle(String title) {
        return title == null ? null : title.toUpperCase(Locale.getDefault());
    }

    public static String getItemCountText(Resources res, int count) {
        return res.getQuantityString(R.plurals.list_items_count, count, count);
    }

    /** "5 minutes ago", "2 days ago", ... */
    public static CharSequence formatRelative(long timeSeconds, Context context) {
        return DateUtils.getRelativeTimeSpanString(timeSeconds * 1000L, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS);
    }

    /** Short relative time for the last week ("5 min. ago"), else the date; empty without a time. */
    public static CharSequence formatTimestamp(long timeSeconds, Context context) {
        if (timeSeconds <= 0) {
            return "";
        }
        long time = timeSeconds * 1000L;
        long now = System.currentTimeMillis();
        if (now - time < DateUtils.WEEK_IN_MILLIS) {
            return DateUtils.getRelativeTimeSpanString(time, now, DateUtils.MINUTE_IN_MILLIS,
                    DateUtils.FORMAT_ABBREV_RELATIVE);
        }
        return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH);
    }

    /** The calendar date, e.g. "Mar 3, 2015". */
    public static CharSequence formatDate(long timeSeconds) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(timeSeconds * 1000L));
    }
}
