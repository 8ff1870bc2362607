/*
 * Runs the request built by ApiRequests.createFollowListRequest for the list id in its intent, on
 * the IntentService worker thread. As in CheckInIntentService, start copies a notification
 * intent's extras into an explicit service intent. onHandleIntent passes second-time
 * renotifications to ReceiverRegistrar and, for pilgrim-ping sources, records a click and enqueues
 * a referral, before it always runs the request.
 */
package com.teltania.foursquared.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.ixtaren.network.request.ApiRequest;
import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.support.ContentLoadTracker;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.location.LocationHistory;
import com.ixtaren.network.ApiClient;
import com.ixtaren.notification.BaseNotificationHandler;
import com.ixtaren.core.Logger;
import com.teltania.foursquared.receivers.registration.ReceiverRegistrar;

public class FollowListIntentService extends IntentService {

    private static final String tag = FollowListIntentService.class.getSimpleName();

    /**
     * The keys are prefixed with the simple class name, for example
     * FollowListIntentService.LIST_ID.
     */
    public static final String EXTRA_LIST_ID = tag + ".LIST_ID";
    public static final String EXTRA_REFERRAL_ID = tag + ".REFERRAL_ID";

    public FollowListIntentService() {
        super(FollowListIntentService.class.getName());
    }

    /**
     * Starts this service with the extras of the given intent, as FoursquareActionReceiver does
     * for a notification action.
     */
    public static void start(Context context, Intent intent) {
        Intent service = new Intent(context, FollowListIntentService.class);
        service.putExtras(intent);
        context.startService(service);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Both flags default to false or no match when absent, so an intent with only the list id
        // goes straight to fetchFollowList.
        final boolean renotify = intent.getBooleanExtra(BaseNotificationHandler.FLAG_RENOTIFY_SECOND, false);
        final boolean fromPilgrim = "pilgrim-ping".equals(intent.getStringExtra(
                BaseNotificationHandler.FLAG_SOURCE));

        if (renotify) {
            ReceiverRegistrar.getInstance().handleNotification(FollowListIntentService.this, intent.getExtras());
            if (fromPilgrim) {
                String listId = intent.getStringExtra(EXTRA_LIST_ID);
                String referralId = intent.getStringExtra(EXTRA_REFERRAL_ID);
                Logger.info(tag, "Logging follow list click action - [listId=" + listId + " referralId=" + referralId + "]");
                // The click action carries only the referral id, and the list id appears only in
                // the log line.
                ContentLoadTracker.getInstance().track(ActionFactory.ClickAction.followList(referralId));
                ApiClient.getInstance().enqueue(new ApiRequests.ReferralRequest(referralId));
            }
        }
        try {
            fetchFollowList(intent);
        } catch (Exception e) {
            Logger.debug(tag, "Error running service", e);
        }
    }

    /**
     * A missing list id reaches createFollowListRequest as null. Exceptions propagate to the catch
     * in onHandleIntent.
     */
    private void fetchFollowList(Intent intent) throws Exception {
        String listId = intent.getStringExtra(EXTRA_LIST_ID);
        ApiRequest request = ApiRequests.createFollowListRequest(listId, LocationHistory.getLastKnownLocation(), null);
        ApiClient.getInstance().execute(request);
    }
}
