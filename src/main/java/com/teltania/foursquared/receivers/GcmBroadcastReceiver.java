package com.teltania.foursquared.receivers;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.ixtaren.core.Logger;
import com.teltania.foursquared.services.GcmService;

/**
 * GcmBroadcastReceiver receives Google Cloud Message intents. This receiver does
 * nothing but delegate onReceive to Android-Service GcmService.
 *
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    private static final String tag = GcmBroadcastReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info(tag, tag + " fired!");
        Intent service = new Intent(context, GcmService.class);
        // Every extra of the incoming message is copied, so the service sees the same payload.
        service.putExtras(intent);
        // startWakefulService holds a wake lock until completeWakefulIntent is called for this
        // intent, so the device stays awake while the service handles the message.
        startWakefulService(context, service);
    }
}
