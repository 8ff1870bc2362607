/*
 * Forwards the location client's broadcast extras, which carry the delivered location, to
 * RadarLocationClientFireService and starts it wakefully, so a wake lock is held until that
 * service completes the intent.
 */
package com.ixtaren.radar.receivers;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.ixtaren.core.Logger;
import com.ixtaren.radar.services.RadarLocationClientFireService;

public class ReceiverRadarLocationClientFire extends WakefulBroadcastReceiver {
    public static final String TAG = ReceiverRadarLocationClientFire.class.getSimpleName();

    @Override // android.support.v4.content.WakefulBroadcastReceiver
    public void onReceive(Context pContext, Intent pIntent) {
        Logger.error(TAG, TAG + " fired!");
        Intent intent = new Intent(pContext, RadarLocationClientFireService.class);
        intent.putExtras(pIntent);
        startWakefulService(pContext, intent);
    }
}
