package com.ixtaren.radar.receivers;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.ixtaren.core.Logger;
import com.ixtaren.radar.services.RadarLocationClientFireService;

/**
 * Receives the radar's updates from Android's location service (used where Google Play services
 * are missing) and hands them to RadarLocationClientFireService under a wake lock, with the fix
 * under the key the fused provider uses, so the service treats both alike.
 */
public class ReceiverRadarLocationManagerFire extends WakefulBroadcastReceiver {
    public static final String TAG = ReceiverRadarLocationManagerFire.class.getSimpleName();
    static final String KEY_FUSED_LOCATION = "com.google.android.location.LOCATION";

    @Override
    public void onReceive(Context pContext, Intent pIntent) {
        Location location = pIntent.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED);
        if (location == null) {
            // provider switched on or off: no fix to pass on
            return;
        }
        Logger.debug(TAG, TAG + " fired!");
        Intent intent = new Intent(pContext, RadarLocationClientFireService.class);
        intent.putExtra(KEY_FUSED_LOCATION, location);
        startWakefulService(pContext, intent);
    }
}
