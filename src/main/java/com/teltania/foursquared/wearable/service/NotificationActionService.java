/*
 * Handles the Check in action from a wearable notification. On a worker thread it connects a
 * Wearable GoogleApiClient, optionally rebuilds the notification from the intent's extras, and
 * sends an "/action" message with a check-in request for the venue to each connected node.
 * onCreate must build the client before onHandleIntent uses it; the client connects on the first
 * intent and is reused for later ones. A success confirmation starts as soon as the node query is
 * issued, without waiting for the messages to go out.
 */
package com.teltania.foursquared.wearable.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.wearable.activity.ConfirmationActivity;

import com.ixtaren.network.request.RequestParam;
import com.ixtaren.notification.PushNotificationHandler;
import com.ixtaren.core.Logger;
import com.ixtaren.wear.support.BaseWearableService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.teltania.foursquared.wearable.util.WearableNotification;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class NotificationActionService extends IntentService {
    static final String TAG = NotificationActionService.class.getSimpleName();

    public static final String EXTRA_VENUE_ID = TAG + ".EXTRA_VENUE_ID";
    public static final String EXTRA_REFERRAL_ID = TAG + ".EXTRA_REFERRAL_ID";

    /**
     * Built in onCreate and connected on demand in onHandleIntent; the node callback in
     * sendToConnectedNodes also uses it.
     */
    GoogleApiClient apiClient;

    public NotificationActionService() {
        super(NotificationActionService.class.getName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        apiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .build();
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // Ensure we are connected to the GoogleApiClient before moving forward.
        if (!apiClient.isConnected()) {
            // IntentService runs this on a background thread, so blocking for up to 30 seconds
            // does not stall the UI; on failure the intent is dropped and nothing is sent or
            // shown.
            final ConnectionResult result = apiClient.blockingConnect(30, TimeUnit.SECONDS);
            if (!result.isSuccess()) {
                Logger.warn(TAG, "BaseWearableService failed to connect to GoogleApiClient.");
                return;
            }
        }

        // If the intent has FLAG_RENOTIFY set to true, regenerate the local notification.
        final boolean renotify = intent.getBooleanExtra(PushNotificationHandler.FLAG_RENOTIFY_1, false);
        final String source = intent.getStringExtra(PushNotificationHandler.FLAG_SOURCE);
        final boolean isTriggeredByPPing = "pilgrim-ping".equals(source);
        if (renotify) {
            // The rebuilt notification gets no large icon or background because the bitmap passed
            // here is null.
            final WearableNotification notification = new WearableNotification(null);
            notification.process(this, intent.getExtras());
        }

        // Ask the connected nodes to check in and show a confirmation to the user.
        final BaseWearableService.RequestParams params = new BaseWearableService.RequestParams();
        // params.toBytes() serializes these two pairs as the payload of each message; venue_id is
        // null when the intent lacks EXTRA_VENUE_ID.
        params.params = new ArrayList<>();
        params.params.add(new RequestParam("action_type", "checkin"));
        params.params.add(new RequestParam("venue_id", intent.getStringExtra(EXTRA_VENUE_ID)));
        sendToConnectedNodes(params);
    }

    private void sendToConnectedNodes(final BaseWearableService.RequestParams params) {
        // The node list arrives asynchronously, and the callback casts the generic Result because
        // the raw ResultCallback carries no type.
        Wearable.NodeApi.getConnectedNodes(apiClient)
                .setResultCallback(new ResultCallback() {
                    @Override
                    public void onResult(Result result) {
                        sendToNodes((NodeApi.GetConnectedNodesResult) result);
                    }

                    public void sendToNodes(NodeApi.GetConnectedNodesResult nodes) {
                        // With no connected nodes the loop does nothing, yet the confirmation
                        // below is still shown.
                        for (Node node : nodes.getNodes()) {
                            final String displayName = node.getDisplayName();
                            Logger.debug(TAG, "Sending to a node: " + displayName);
                            Wearable.MessageApi.sendMessage(apiClient,
                                    node.getId(),
                                    "/action",
                                    params.toBytes());
                        }
                    }
                });

        // Display a checkmark as feedback for the check-in.
        final Intent intent = new Intent(this, ConfirmationActivity.class);
        intent.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, ConfirmationActivity.SUCCESS_ANIMATION);
        // Needed because the activity is started from a service context rather than from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
