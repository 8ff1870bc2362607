package com.teltania.foursquared.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Intents that open a URL.
 */
public final class UrlIntents {

    /**
     * The in-app web page screen and the extras its WebViewFragment reads (EXTRA_URL,
     * EXTRA_TITLE), named here so that building the intent needs neither class.
     */
    private static final String WEB_VIEW_ACTIVITY = "com.ixtaren.core.WebViewActivity";
    private static final String EXTRA_URL = "com.ixtaren.core.fragments.WebViewFragment.INTENT_EXTRA_URL";
    private static final String EXTRA_TITLE = "com.ixtaren.core.fragments.WebViewFragment.INTENT_EXTRA_TITLE";

    private UrlIntents() {
    }

    /**
     * An intent that shows the url: web pages inside the app when inApp is set, otherwise in the
     * browser; any other scheme (such as the app's own links) goes to whatever handles it.
     */
    public static Intent create(Context context, String title, String url, boolean inApp) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        boolean web = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
        if (web && inApp) {
            Intent intent = new Intent();
            intent.setClassName(context, WEB_VIEW_ACTIVITY);
            intent.putExtra(EXTRA_URL, url);
            if (title != null) {
                intent.putExtra(EXTRA_TITLE, title);
            }
            return intent;
        }
        return new Intent(Intent.ACTION_VIEW, uri);
    }
}
