package com.ixtaren.common.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.util.UrlIntents;

import java.util.List;

/**
 * Intents for the outside of a venue: its web pages, directions, its map and its pages on other
 * networks.
 */
public final class VenueIntents {

    /**
     * Extra names of the in-app web page screen (WebViewFragment), named here so that building
     * the intent does not need the class.
     */
    private static final String WEB_VIEW_FRAGMENT = "com.ixtaren.core.fragments.WebViewFragment";
    private static final String EXTRA_WANT_HEADER = WEB_VIEW_FRAGMENT + ".INTENT_EXTRA_WANT_HEADER";
    private static final String EXTRA_EXIT_ON_BACK_KEY = WEB_VIEW_FRAGMENT + ".INTENT_EXTRA_EXIT_ON_BACK_KEY";
    private static final String EXTRA_NO_PULL_TO_REFRESH = WEB_VIEW_FRAGMENT + ".INTENT_EXTRA_NO_PULL_TO_REFRESH";

    private VenueIntents() {
    }

    /**
     * The in-app web page for a venue's page (e.g. its menu). The venue id and the API version
     * date travel as query parameters so the page knows which venue it serves.
     */
    public static Intent buildWebViewIntent(Context context, String title, String url, boolean wantHeader,
                                            boolean exitOnBackKey, boolean noPullToRefresh,
                                            String venueId, String apiVersion) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (!TextUtils.isEmpty(venueId)) {
            builder.appendQueryParameter("venueId", venueId);
        }
        if (!TextUtils.isEmpty(apiVersion)) {
            builder.appendQueryParameter("v", apiVersion);
        }
        Intent intent = UrlIntents.create(context, title, builder.build().toString(), true);
        intent.putExtra(EXTRA_WANT_HEADER, wantHeader);
        intent.putExtra(EXTRA_EXIT_ON_BACK_KEY, exitOnBackKey);
        intent.putExtra(EXTRA_NO_PULL_TO_REFRESH, noPullToRefresh);
        return intent;
    }

    /**
     * Opens directions to the venue in the maps app. params is appended to the query as is, e.g.
     * "&dirflg=w" for walking.
     */
    public static void launchDirections(Context context, Venue venue, String params) {
        if (venue == null || venue.getLocation() == null) {
            return;
        }
        String daddr = venue.getLocation().getLat() + "," + venue.getLocation().getLng();
        String uri = "http://maps.google.com/maps?daddr=" + Uri.encode(daddr) + (params != null ? params : "");
        startOrToast(context, new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    /**
     * Shows the venue's position in the maps app, at street zoom, labelled with its address.
     */
    public static void venueIntent(Context context, Venue venue) {
        if (venue == null || venue.getLocation() == null) {
            return;
        }
        StringBuilder uri = new StringBuilder("geo:")
                .append(venue.getLocation().getLat()).append(',').append(venue.getLocation().getLng())
                .append("?z=15");
        String address = AddressFormatter.formatAddress(venue);
        if (!TextUtils.isEmpty(address)) {
            uri.append("&q=").append(Uri.encode(address));
        }
        startOrToast(context, new Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString())));
    }

    /**
     * The venue's page on Facebook, by its page id.
     */
    public static Intent facebookIntent(Context context, String facebookId) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + facebookId));
    }

    /**
     * A chooser to send the venue's name and address as plain text.
     */
    public static Intent shareIntent(Context context, Venue venue) {
        String url = !TextUtils.isEmpty(venue.getShortUrl()) ? venue.getShortUrl() : venue.getCanonicalUrl();
        String text = TextUtils.isEmpty(url) ? venue.getName() : venue.getName() + " " + url;
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, venue.getName());
        send.putExtra(Intent.EXTRA_TEXT, text);
        return Intent.createChooser(send, venue.getName());
    }

    /**
     * The activities that can handle the intent.
     */
    /**
     * Opens an email app with the given address (may be null), subject and body text; the chooser
     * shows the given title, or none when it is null. Without an email app a toast says so.
     */
    public static void sendEmail(Context context, String address, String subject, String chooserTitle, String body) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        if (!TextUtils.isEmpty(address)) {
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] {address});
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            context.startActivity(Intent.createChooser(intent, chooserTitle));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No email app found", Toast.LENGTH_SHORT).show();
        }
    }

    public static List<ResolveInfo> queryActivities(Context context, Intent intent) {
        return context.getPackageManager().queryIntentActivities(intent, 0);
    }

    /**
     * Opens the url in the app that handles it (e.g. the browser or the store).
     */
    public static void openUrl(Context context, String url) {
        startOrToast(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static void startOrToast(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No app found to open this.", Toast.LENGTH_SHORT).show();
        }
    }
}
