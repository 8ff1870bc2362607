/*
 * Handles the like action of a notification in three steps. A referral click is recorded only for
 * a first re-notification from a pilgrim-ping source. The tip is then liked synchronously. Last,
 * the intent goes on to BaseService. The click tracking and the like both read the same item id
 * extra.
 */
package com.teltania.foursquared.services;

import android.content.Context;
import android.content.Intent;

import com.ixtaren.api.FoursquareApi;
import com.ixtaren.network.ApiClient;
import com.ixtaren.core.Logger;
import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.support.ContentLoadTracker;
import com.ixtaren.common.service.BaseService;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.notification.BaseNotificationHandler;
import com.ixtaren.unifiedlogging.models.gen.Action;
import com.teltania.foursquared.receivers.registration.ReceiverRegistrar;

import java.util.Arrays;
import java.util.List;

/**
 * Logs a referral click for pilgrim-ping notifications, likes the tip on the server, then lets
 * BaseService handle the intent with ReceiverRegistrar.
 */
public class LikeService extends BaseService {
    private static final String TAG = "LikeService";

    /**
     * Starts this service with the extras of the given intent, as FoursquareActionReceiver does
     * for a notification action.
     */
    public static void start(Context context, Intent intent) {
        Intent service = new Intent(context, LikeService.class);
        // putExtras(Intent) copies only the source intent's extras, so the action and data of the
        // notification intent are not carried over.
        service.putExtras(intent);
        context.startService(service);
    }

    @Override
    public BaseNotificationHandler getNotificationHandler() {
        return ReceiverRegistrar.getInstance();
    }

    @Override
    public void onHandleIntent(final Intent intent) {
        boolean shouldRenotify = intent.getBooleanExtra(BaseNotificationHandler.FLAG_RENOTIFY_FIRST,
                false);
        String type = intent.getStringExtra(BaseNotificationHandler.FLAG_SOURCE);
        boolean shouldLog = "pilgrim-ping".equals(type);

        // Both flags must hold. FLAG_RENOTIFY_FIRST defaults to false when absent, so intents
        // without it skip referral logging.
        if (shouldRenotify && shouldLog) {
            String referralId = intent.getStringExtra("LikeService.EXTRA_REFERRAL_ID");
            String venueId = intent.getStringExtra("LikeService.EXTRA_ITEM_ID");

            Logger.d(TAG, "Logging tip click action - [tipId=" + venueId + " referralId="
                    + referralId + "]");
            List<Action> actions = Arrays.asList(ActionFactory.ReferralActions.tipClick(venueId, referralId));
            ContentLoadTracker.getInstance().track(actions, true);
            ApiClient.getInstance().enqueue(new ApiRequests.ReferralRequest(referralId));

        }
        // The tip's like reaches the server.
        ApiClient.getInstance().execute(FoursquareApi.like("tip", intent.getStringExtra("LikeService.EXTRA_ITEM_ID"), true));
        // This runs after the blocking like request returns, so the handling by BaseService, with
        // the handler from getNotificationHandler, comes last.
        super.onHandleIntent(intent);
    }
}
