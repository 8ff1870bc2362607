/*
 * Performs an automatic check-in from intent extras on the IntentService worker thread. Callers
 * use start to copy a notification intent's extras into an explicit service intent. onHandleIntent
 * first passes a second-time renotification to ReceiverRegistrar, and for pilgrim-ping sources it
 * also records a click action and enqueues a referral request. It then always calls checkIn, which
 * builds a check-in request from the venue id, pcheckin id, ping flag and last known location.
 */
package com.teltania.foursquared.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.support.ContentLoadTracker;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.location.LocationHistory;
import com.ixtaren.network.ApiClient;
import com.ixtaren.notification.BaseNotificationHandler;
import com.ixtaren.core.Logger;
import com.teltania.foursquared.receivers.registration.ReceiverRegistrar;

/**
 * CheckInIntentService checks in at the venue given in its intent in the background, logging
 * the click action first when the intent comes from a pilgrim ping notification.
 */
public class CheckInIntentService extends IntentService {

    private static final String tag = CheckInIntentService.class.getSimpleName();

    /**
     * The keys take the form CheckInIntentService.VENUE_ID and so on. FoursquareWearableService
     * sets only EXTRA_VENUE_ID, so its intents skip the renotify branch and go straight to
     * checkIn.
     */
    public static final String EXTRA_VENUE_ID = tag + ".VENUE_ID";
    public static final String EXTRA_REFERRAL_ID = tag + ".REFERRAL_ID";
    public static final String EXTRA_PCHECKIN_ID = tag + ".PCHECKIN_ID";
    public static final String EXTRA_FROM_PING = tag + ".FROM_PING";

    public CheckInIntentService() {
        super(CheckInIntentService.class.getName());
    }

    /**
     * Starts this service with the extras of the given intent, as FoursquareActionReceiver does
     * for a notification action.
     */
    public static void start(Context context, Intent intent) {
        // putExtras copies every extra of the source intent, so the renotify and source flags
        // carry over to onHandleIntent.
        Intent service = new Intent(context, CheckInIntentService.class);
        service.putExtras(intent);
        context.startService(service);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final boolean renotify = intent.getBooleanExtra(BaseNotificationHandler.FLAG_RENOTIFY_SECOND, false);
        final boolean fromPilgrim = "pilgrim-ping".equals(intent.getStringExtra(BaseNotificationHandler.FLAG_SOURCE));

        // The click action and referral are recorded only when the intent is both a renotification
        // and from a pilgrim ping. A plain renotification is only passed to ReceiverRegistrar.
        if (renotify) {
            ReceiverRegistrar.getInstance().handleNotification(CheckInIntentService.this, intent.getExtras());
            if (fromPilgrim) {
                String venueId = intent.getStringExtra(EXTRA_VENUE_ID);
                String referralId = intent.getStringExtra(EXTRA_REFERRAL_ID);
                Logger.info(tag, "Logging check in click action - [venueId=" + venueId + " referralId=" + referralId + "]");
                ContentLoadTracker.getInstance().track(
                        ActionFactory.ClickAction.checkIn(venueId, referralId));
                ApiClient.getInstance().enqueue(new ApiRequests.ReferralRequest(referralId));
            }
        }
        try {
            checkIn(intent);
        } catch (Exception e) {
            Logger.debug(tag, "Error running service", e);
        }
    }

    /**
     * A missing extra becomes a null id or a false ping flag. The request is executed here on the
     * worker thread, and any exception propagates to the catch in onHandleIntent.
     */
    private void checkIn(Intent intent) throws Exception {
        String venueId = intent.getStringExtra(EXTRA_VENUE_ID);
        String pcheckinId = intent.getStringExtra(EXTRA_PCHECKIN_ID);
        boolean fromPing = intent.getBooleanExtra(EXTRA_FROM_PING, false);

        FoursquareLocation location = LocationHistory.getLastKnownLocation();

        ApiRequests.ApiRequestBuilder apiRequestBuilder = new ApiRequests.ApiRequestBuilder();
        apiRequestBuilder.setLocation(location)
                .setVenueId(venueId)
                .setPCheckinId(pcheckinId)
                .setFromPing(fromPing)
                .setAutoCheckIn(true);
        ApiClient.getInstance().execute(apiRequestBuilder.build());
    }
}
