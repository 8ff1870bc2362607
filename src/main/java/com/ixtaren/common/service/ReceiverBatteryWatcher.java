package com.ixtaren.common.service;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.ixtaren.core.Logger;

/**
 * WakefulBroadcastReceiver that hands received events to {@link BatteryWatcherService}
 * so that battery data can be gathered and sent.
 */
public class ReceiverBatteryWatcher extends WakefulBroadcastReceiver {
    public static final String TAG = ReceiverBatteryWatcher.class.getSimpleName();

    @Override
    public void onReceive(final Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, BatteryWatcherService.class);
        // Copies the broadcast's extras so the service sees the same data as the received intent.
        serviceIntent.putExtras(intent);
        // A failure to start the service is only logged and does not propagate out of onReceive.
        try {
            startWakefulService(context, serviceIntent);
        } catch (Exception e) {
            Logger.error(TAG, "Error starting service", e);
        }
    }
}
