/*
 * Forwards every extra of the incoming broadcast, including the register and restart flags, to
 * RadarBootService and starts it wakefully, so a wake lock is held until that service completes
 * the intent.
 */
package com.ixtaren.radar.receivers;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.ixtaren.core.Logger;
import com.ixtaren.radar.services.RadarBootService;

public class ReceiverRadarBootFire extends WakefulBroadcastReceiver {
    public static final String TAG = ReceiverRadarBootFire.class.getSimpleName();

    @Override // android.support.v4.content.WakefulBroadcastReceiver
    public void onReceive(Context pContext, Intent pIntent) {
        Logger.error(TAG, TAG + " fired!");
        Intent intent = new Intent(pContext, RadarBootService.class);
        intent.putExtras(pIntent);
        startWakefulService(pContext, intent);
    }
}
