/*
 * Saves a list of venues for the current user in response to a notification action. When
 * FLAG_RENOTIFY_SECOND is set, onHandleIntent first re-posts the notification through
 * ReceiverRegistrar. For pilgrim-ping sources it also tracks a save-all click and queues a
 * referral request. saveVenues then runs in every case, and its errors are only logged.
 */
package com.teltania.foursquared.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.ixtaren.network.ApiClient;
import com.ixtaren.core.Logger;
import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.support.ContentLoadTracker;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.notification.BaseNotificationHandler;
import com.ixtaren.unifiedlogging.models.gen.Action;
import com.teltania.foursquared.receivers.registration.ReceiverRegistrar;

import java.util.ArrayList;

/**
 * Service to handle the saving of multiple venues in the background
 */
public class SaveVenuesIntentService extends IntentService {

    private final static String TAG = FollowListIntentService.class.getSimpleName();

    /**
     * Both keys are built from TAG, so callers must use these constants rather than literal
     * strings to fill the intent.
     */
    public static final String EXTRA_VENUE_IDS = TAG + ".VENUE_IDS";
    public static final String EXTRA_REFERRAL_ID = TAG + ".REFERRAL_ID";

    public SaveVenuesIntentService() {
        super(SaveVenuesIntentService.class.getName());
    }

    /**
     * Starts this service with the extras of the given intent, as FoursquareActionReceiver does
     * for a notification action.
     */
    public static void start(Context context, Intent intent) {
        Intent service = new Intent(context, SaveVenuesIntentService.class);
        service.putExtras(intent);
        context.startService(service);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        boolean shouldRenotify = intent.getBooleanExtra(BaseNotificationHandler.FLAG_RENOTIFY_SECOND, false);
        String type = intent.getStringExtra(BaseNotificationHandler.FLAG_SOURCE);
        boolean shouldLog = "pilgrim-ping".equals(type);

        // Defaults to false, so an intent without the flag skips the re-notification and the
        // logging and goes straight to saving.
        if (shouldRenotify) {
            ReceiverRegistrar.getInstance().handleNotification(this, intent.getExtras());

            if (shouldLog) {
                ArrayList<String> venueIds = intent.getStringArrayListExtra(EXTRA_VENUE_IDS);
                String referralId = intent.getStringExtra(EXTRA_REFERRAL_ID);

                // On this path the VENUE_IDS extra must be present: a null list would throw here,
                // before the click is tracked and outside the try below.
                Logger.d(TAG, "Logging save all venues click action - [venueIds=" + venueIds.toString()
                        + " referralId=" + referralId + "]");
                Action action = ActionFactory.ReferralActions.saveAllVenuesClick(referralId);
                ContentLoadTracker.getInstance()
                        .track(action);
                ApiClient.getInstance().enqueue(new ApiRequests.ReferralRequest(referralId));
            }
        }

        // The save runs whatever the flags are; exceptions from the request are caught and logged,
        // so the service never fails on them.
        try {
            saveVenues(intent);
        } catch (Exception e) {
            Logger.e(TAG, "Error running service", e);
        }
    }

    private void saveVenues(Intent intent) throws Exception {
        // For a logged-out user nothing is sent. Otherwise the venue id list is passed on as read,
        // even if the extra is missing.
        if (CurrentUserHolder.getInstance().isLoggedIn()) {
            String userId = CurrentUserHolder.getInstance().getUserId();
            ArrayList<String> venueIds = intent.getStringArrayListExtra(EXTRA_VENUE_IDS);
            ApiClient.getInstance().execute(ApiRequests.saveVenues(userId, venueIds));
        }
    }


}
