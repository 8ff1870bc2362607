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
    public static Intent createGetSwarmIntent() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + SWARM_PACKAGE));
    }
}
