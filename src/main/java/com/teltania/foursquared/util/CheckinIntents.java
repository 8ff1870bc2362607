package com.teltania.foursquared.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.ixtaren.common.app.support.EventBus;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.util.DefaultSwarmChecker;

/**
 * Check-ins happen in the companion check-in app; these intents hand a venue over to it.
 */
public final class CheckinIntents {

    private static final String COMPANION_PACKAGE = "com.ixtaren.robin";

    /**
     * The venue the companion app checked in at, when it reports one back.
     */
    public static final String EXTRA_VENUE = CheckinIntents.class.getName() + ".EXTRA_VENUE";

    private CheckinIntents() {
    }

    /**
     * Checking in needs the location: the screen that turns it on.
     */
    public static Intent cannotCheckIn() {
        return new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    }

    /**
     * Opens the venue's page in the companion app to check in there; without the app, its store
     * page.
     */
    public static Intent forVenue(Context context, Venue venue) {
        if (!new DefaultSwarmChecker().isInstalled(context) || TextUtils.isEmpty(venue.getCanonicalUrl())) {
            return IntentUtils.createGetSwarmIntent();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(venue.getCanonicalUrl()));
        intent.setPackage(COMPANION_PACKAGE);
        intent.putExtra(EXTRA_VENUE, venue);
        return intent;
    }

    /**
     * The companion app's answer to a check-in: the venue it reports (possibly merged into another
     * one) is posted as an update, so screens showing it refresh.
     */
    public static void handleVenueMergeResult(Intent data) {
        if (data == null || !data.hasExtra(EXTRA_VENUE)) {
            return;
        }
        Venue venue = data.getParcelableExtra(EXTRA_VENUE);
        if (venue != null) {
            EventBus.getInstance().post(venue);
        }
    }
}
