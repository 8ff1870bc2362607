/*
 * Passes a location delivered by the location client's broadcast to the radar processor.
 * ReceiverRadarLocationClientFire starts this service wakefully; onHandleIntent runs
 * handleLocation and then releases the wake lock, whether the work returns or throws. Only
 * logged-in sessions are handled, and a missing location extra ends the work, with a debug note
 * when debug is on.
 */
package com.ixtaren.radar.services;

import android.app.IntentService;
import android.content.Intent;
import android.location.Location;

import com.ixtaren.core.Logger;
import com.ixtaren.common.app.support.SessionManager;
import com.ixtaren.common.app.support.FoursquareApplication;
import com.ixtaren.common.util.LocationConverter;
import com.ixtaren.radar.RadarManager;
import com.ixtaren.radar.RadarSource;
import com.ixtaren.radar.logging.RadarLogger;
import com.ixtaren.radar.receivers.ReceiverRadarLocationClientFire;

public class RadarLocationClientFireService extends IntentService {
    private static final String TAG = RadarLocationClientFireService.class.getSimpleName();

    public RadarLocationClientFireService() {
        super(TAG);
    }

    public RadarLocationClientFireService(String name) {
        super(TAG);
    }

    @Override // android.app.IntentService
    protected void onHandleIntent(Intent intent) {
        Logger.debug(TAG, "Doing Location client work!");
        try {
            handleLocation(intent);
            ReceiverRadarLocationClientFire.completeWakefulIntent(intent);
        } catch (Throwable th) {
            ReceiverRadarLocationClientFire.completeWakefulIntent(intent);
            throw th;
        }
    }

    private void handleLocation(Intent pIntent) {
        if (SessionManager.getInstance().isLoggedIn()) {
            // The value is read from the location extra the location client puts in its broadcast
            // and cast to android.location.Location.
            Location location = (Location) pIntent.getExtras().get("com.google.android.location.LOCATION");
            if (location == null) {
                if (RadarManager.getInstance().isDebugEnabled()) {
                    RadarLogger.log(this, "The google location client fired, but KEY_LOCATION_CHANGED is missing, so we can't do anything useful. Ignoring.");
                }
                return;
            }
            // The application is initialised before processing. Any exception from setup or
            // processing is swallowed and logged only in debug, so onHandleIntent completes
            // normally.
            try {
                ((FoursquareApplication) getApplication()).ensureInitialized();
                RadarManager.getInstance().getProcessor().process(this, LocationConverter.fromLocation(location), RadarSource.SOURCE_LOCATION_CLIENT, null);
            } catch (Exception e) {
                if (RadarManager.getInstance().isDebugEnabled()) {
                    Logger.exception(TAG, "Error running radar.", e);
                }
            }
        }
    }
}
