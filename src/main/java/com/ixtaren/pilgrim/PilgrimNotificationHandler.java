package com.ixtaren.pilgrim;

import android.content.Context;

/**
 * Receives what the SDK has to tell the app about visits. The app sets a {@link Listener}; without
 * one the news only goes to the SDK's debug log.
 */
public class PilgrimNotificationHandler {

    public interface Listener {
        void onVisit(Context context, CurrentPlace visit);

        void onBackfillVisit(Context context, PilgrimSdkBackfillNotification notification);
    }

    private volatile Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void handleVisit(Context context, CurrentPlace visit) {
        PilgrimSdk.with(context).log(LogLevel.INFO, "Visit: " + visit);
        Listener current = listener;
        if (current != null) {
            current.onVisit(context, visit);
        }
    }

    public void handleBackfillNotification(Context context, PilgrimSdkBackfillNotification notification) {
        PilgrimSdk.with(context).log(LogLevel.INFO, "Backfilled visit: " + notification.getVisit());
        Listener current = listener;
        if (current != null) {
            current.onBackfillVisit(context, notification);
        }
    }
}
