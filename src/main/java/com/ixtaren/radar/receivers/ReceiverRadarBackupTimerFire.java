/*
 * Forwards every extra of the incoming backup-timer broadcast to RadarBackupTimer and starts that
 * service wakefully, so a wake lock is held until the service calls completeWakefulIntent with the
 * forwarded intent.
 */
package com.ixtaren.radar.receivers;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.ixtaren.core.Logger;
import com.ixtaren.radar.services.RadarBackupTimer;

public class ReceiverRadarBackupTimerFire extends WakefulBroadcastReceiver {
    public static final String TAG = ReceiverRadarBackupTimerFire.class.getSimpleName();

    @Override // android.support.v4.content.WakefulBroadcastReceiver
    public void onReceive(Context pContext, Intent pIntent) {
        Logger.error(TAG, TAG + " fired!");
        Intent intent = new Intent(pContext, RadarBackupTimer.class);
        intent.putExtras(pIntent);
        startWakefulService(pContext, intent);
    }
}
