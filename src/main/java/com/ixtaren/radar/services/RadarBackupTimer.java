/*
 * On each backup-timer broadcast, feeds one location to the radar processor, choosing between the
 * app's last known location and the newest entry of the stored radar location history.
 * onHandleIntent runs recordBackupLocation on the IntentService worker thread. It then releases
 * the wake lock taken by ReceiverRadarBackupTimerFire, whether the work returns or throws.
 */
package com.ixtaren.radar.services;

import android.app.IntentService;
import android.content.Intent;

import com.ixtaren.core.Logger;
import com.ixtaren.util.PhoneState;
import com.ixtaren.common.app.support.SessionManager;
import com.ixtaren.common.location.AppComponent;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.radar.RadarLocationHistory;
import com.ixtaren.radar.RadarManager;
import com.ixtaren.radar.RadarSource;
import com.ixtaren.radar.receivers.ReceiverRadarBackupTimerFire;

import java.util.LinkedList;

public class RadarBackupTimer extends IntentService {
    private static final String TAG = RadarBackupTimer.class.getSimpleName();

    public RadarBackupTimer() {
        super(TAG);
    }

    public RadarBackupTimer(String name) {
        super(TAG);
    }

    @Override // android.app.IntentService
    protected void onHandleIntent(Intent intent) {
        Logger.error(TAG, TAG + " fired!");
        try {
            recordBackupLocation();
            ReceiverRadarBackupTimerFire.completeWakefulIntent(intent);
        } catch (Throwable th) {
            // The wake lock is released on the error path too, before the throwable is rethrown,
            // so a failure cannot keep the device awake.
            ReceiverRadarBackupTimerFire.completeWakefulIntent(intent);
            throw th;
        }
    }

    public void recordBackupLocation() {
        FoursquareLocation location;
        if (SessionManager.getInstance().isLoggedIn() && !PhoneState.getInstance().isRestricted(this)) {
            try {
                FoursquareLocation currentLocation = AppComponent.getInstance().getLastLocation(this);
                RadarLocationHistory.getInstance().load(this);
                LinkedList<FoursquareLocation> locations = RadarLocationHistory.getInstance().getLocations();
                // The history entry is used only when it is strictly newer. For example, history
                // time 1000 against current time 900 picks the history entry, while a null current
                // location, an empty history or equal times pick the current location, which may
                // itself be null.
                if (currentLocation == null || locations.size() <= 0 || locations.getLast().getTime() <= currentLocation.getTime()) {
                    location = currentLocation;
                } else {
                    location = locations.getLast();
                }
                RadarManager.getInstance().getProcessor().process(this, location, RadarSource.SOURCE_BACKUP_TIMER, "Backup timer!");
            } catch (Exception e) {
            }
        }
    }
}
