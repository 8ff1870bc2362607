/*
 * Turns the radar location registration on or off in response to a broadcast. The static send
 * methods fire a PendingIntent at ReceiverRadarBootFire carrying register and restart extras; that
 * receiver starts this service wakefully, and onHandleIntent passes the intent to restoreRadar
 * before releasing the wake lock. restoreRadar stops the radar (unregister, persist the state,
 * cancel the backup timer) for restart or off requests. It then starts the radar when registration
 * is asked for and the user's radar preference is on. Debug progress is collected in one
 * StringBuilder and written to RadarLogger at the end.
 */
package com.ixtaren.radar.services;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import io.fabric.sdk.android.Fabric;

import com.crashlytics.android.Crashlytics;
import com.ixtaren.core.Logger;
import com.ixtaren.util.ExceptionFormatter;
import com.ixtaren.radar.BackupTimerScheduler;
import com.ixtaren.radar.RadarConfig;
import com.ixtaren.radar.RadarManager;
import com.ixtaren.radar.RadarPreferences;
import com.ixtaren.radar.RadarRegistration;
import com.ixtaren.radar.RadarStateStore;
import com.ixtaren.radar.logging.RadarLogger;
import com.ixtaren.radar.receivers.ReceiverRadarBootFire;

public class RadarBootService extends IntentService {
    private static final String TAG = RadarBootService.class.getSimpleName();
    private static final String REGISTER_EXTRA = TAG + ".EXTRA_REGISTER";
    private static final String RESTART_EXTRA = TAG + ".EXTRA_RESTART";
    /**
     * Read once, when the class is initialised, so later changes to the manager's debug flag are
     * not seen by this service.
     */
    private static final boolean debugEnabled = RadarManager.getInstance().isDebugEnabled();

    public static final void sendRegisterBroadcast(Context pContext, boolean register) {
        Intent bcintent = new Intent(pContext, ReceiverRadarBootFire.class);
        bcintent.putExtra(REGISTER_EXTRA, register);
        // Request code 0 with the same target means both send methods share one PendingIntent;
        // FLAG_UPDATE_CURRENT makes the latest call's extras replace the earlier ones before it is
        // sent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(pContext, 0, bcintent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            Logger.error(TAG, "Error sending radarbootservice broadcast " + e.getMessage());
        }
    }

    public static final void sendRestartBroadcast(Context pContext) {
        Intent bcintent = new Intent(pContext, ReceiverRadarBootFire.class);
        bcintent.putExtra(REGISTER_EXTRA, true);
        // A restart always asks for registration as well, so restoreRadar stops the radar and then
        // starts it again.
        bcintent.putExtra(RESTART_EXTRA, true);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(pContext, 0, bcintent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            Logger.error(TAG, "Error sending radarbootservice broadcast " + e.getMessage());
        }
    }

    public RadarBootService() {
        super(TAG);
    }

    public RadarBootService(String name) {
        super(TAG);
    }

    @Override // android.app.IntentService
    protected void onHandleIntent(Intent intent) {
        Logger.debug(TAG, "Doing boot service work!");
        // A null intent carries no flags and no wake lock reference, so nothing is read or
        // released; the only effect is a debug log line.
        if (intent == null) {
            if (debugEnabled) {
                RadarLogger.log(this, "Error: intent was null, not undertaking wakeful work");
            }
        } else {
            try {
                restoreRadar(intent);
                ReceiverRadarBootFire.completeWakefulIntent(intent);
            } catch (Throwable th) {
                ReceiverRadarBootFire.completeWakefulIntent(intent);
                throw th;
            }
        }
    }

    private void restoreRadar(Intent pIntent) {
        RadarRegistration registration = new RadarRegistration(this);
        // Both flags default to false, so an intent that carries neither turns the radar off and
        // resets the launch flag.
        boolean restartRadar = pIntent.getBooleanExtra(RESTART_EXTRA, false);
        boolean registerRadar = pIntent.getBooleanExtra(REGISTER_EXTRA, false);
        StringBuilder log = new StringBuilder();
        if (debugEnabled) {
            log.append("Starting up radar service.");
        }
        // sendRestartBroadcast sets both flags, so the radar is stopped here and started again
        // below. sendRegisterBroadcast(false) skips this block and takes the off branch instead.
        if (restartRadar) {
            if (debugEnabled) {
                log.append("\n  We're being asked to restart, will turn off first.");
            }
            stopRadar(this, registration);
        }
        if (!registerRadar) {
            if (debugEnabled) {
                log.append("\n  Turning off radar, will reset launch flag too.");
            }
            stopRadar(this, registration);
            resetLaunchFlag(log);
        }
        if (registerRadar) {
            if (debugEnabled) {
                log.append("\n  Turning radar on.");
            }
            if (RadarPreferences.isEnabled(this)) {
                if (debugEnabled) {
                    log.append("\n  User has radar on in settings, ok.");
                }
                startRadar(this, registration, log);
            } else if (debugEnabled) {
                log.append("\n  User has radar off in settings, won't turn on.");
            }
        }
        if (debugEnabled) {
            log.append("\n  Service finished.");
        }
        // The log is written even when debug is off; the builder may then be empty or hold only
        // the registration dump.
        RadarLogger.log(this, log.toString());
    }

    /**
     * Unregisters first, so the persisted state reflects the unregistered registration, and then
     * cancels any scheduled backup timer.
     */
    private void stopRadar(Context context, RadarRegistration registration) {
        registration.unregister();
        RadarStateStore.save(registration);
        new BackupTimerScheduler(context).cancel();
    }

    private void startRadar(Context context, RadarRegistration registration, StringBuilder log) {
        RadarConfig.getInstance().load(this);
        // An existing registration is left as it is, but the backup timer below is still scheduled
        // again.
        if (RadarRegistration.isRegistered(this)) {
            if (debugEnabled) {
                log.append("\n  Radar pending intent already registered, don't need to do anything.");
            }
        } else {
            if (debugEnabled) {
                log.append("\n  Radar settings loaded from disk.");
                log.append("\n  Starting registration with interval " + RadarConfig.getInstance().getIntervalSeconds() + "s.");
            }
            // Fallbacks for missing config: without stop-detect settings the fastest interval is
            // 60 seconds, and without location settings the smallest distance is 0.0.
            registration.register(RadarConfig.getInstance().getIntervalSeconds(), RadarConfig.getInstance().getStopDetect() != null ? RadarConfig.getInstance().getStopDetect().getFastestIntervalInSeconds() : 60L, RadarConfig.getInstance().getLocationSettings() != null ? RadarConfig.getInstance().getLocationSettings().getSmallestDistance() : 0.0);
            RadarStateStore.save(registration);
            // The dump is appended whatever debugEnabled is, and the state is saved even when
            // registration reports an error.
            log.append(registration.dump("  "));
            if (registration.getError() != null && debugEnabled) {
                log.append("\n  Registration failed!");
            }
            if (debugEnabled) {
                log.append("\n  Registration finished.");
            }
        }
        BackupTimerScheduler scheduler = new BackupTimerScheduler(context);
        // The timer period comes only from the stop-detect settings; without them no timer is
        // scheduled here.
        if (RadarConfig.getInstance().getStopDetect() != null) {
            scheduler.schedule(RadarConfig.getInstance().getStopDetect().getBackgroundTimerInSeconds());
        } else if (debugEnabled) {
            log.append("\n  missing stop detect in local settings, can't register timer!");
        }
        if (debugEnabled) {
            log.append("\n  " + scheduler.describe());
        }
    }

    private void resetLaunchFlag(StringBuilder log) {
        // Config is loaded from disk first, so the save writes the loaded values back with only
        // the launch flag changed.
        RadarConfig.getInstance().load(this);
        RadarConfig.getInstance().setLaunchFlag(false);
        try {
            RadarConfig.getInstance().save(this);
        } catch (Exception e) {
            // A failed save is sent to Crashlytics only when Fabric is initialised and logged only
            // in debug; the service then carries on.
            if (Fabric.isInitialized()) {
                Crashlytics.logException(e);
            }
            if (debugEnabled) {
                Logger.exception(TAG, "Error resetting launch flag.", e);
                log.append("\n  Error resetting launch flag: " + ExceptionFormatter.format(e));
            }
        }
    }
}
