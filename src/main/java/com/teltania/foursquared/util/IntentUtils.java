package com.teltania.foursquared.util;

import android.content.Intent;
import android.net.Uri;

/**
 * Intents that lead out of the app.
 */
public final class IntentUtils {

    /**
     * The companion check-in app (the package DefaultSwarmChecker looks for).
     */
    private static final String SWARM_PACKAGE = "com.ixtaren.robin";

    private IntentUtils() {
    }

    /**
     * Opens the store page of the companion check-in app.
     */
    /**
     * What the footer of the home screen's suggestions opens: the explore screen of places nearby.
     */
    public static Intent createFooterIntent(android.content.Context context) {
        return com.teltania.foursquared.fragments.ExploreFragment.newIntent(context);
    }

    public static Intent createGetSwarmIntent() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + SWARM_PACKAGE));
    }

    /**
     * Opens the url in the web view screen under the title; wantHeader shows the page header,
     * exitOnBackKey leaves the screen on back instead of going back in the page, and
     * noPullToRefresh turns pull-to-refresh off.
     */
    public static Intent createWebViewIntent(android.content.Context context, String title, String url,
                                             boolean wantHeader, boolean exitOnBackKey, boolean noPullToRefresh) {
        Intent intent = new Intent(context, com.ixtaren.core.WebViewActivity.class);
        intent.putExtra(com.ixtaren.core.fragments.WebViewFragment.EXTRA_TITLE, title);
        intent.putExtra(com.ixtaren.core.fragments.WebViewFragment.EXTRA_URL, url);
        intent.putExtra(com.ixtaren.core.fragments.WebViewFragment.EXTRA_WANT_HEADER, wantHeader);
        intent.putExtra(com.ixtaren.core.fragments.WebViewFragment.EXTRA_EXIT_ON_BACK_KEY, exitOnBackKey);
        intent.putExtra(com.ixtaren.core.fragments.WebViewFragment.EXTRA_NO_PULL_TO_REFRESH, noPullToRefresh);
        return intent;
    }
}
