/*
 * Schedules, cancels and checks a repeating wakeup alarm that broadcasts to
 * ReceiverRadarBackupTimerFire. Every method builds the same PendingIntent (request code 0, same
 * explicit intent), so all of them address one alarm: schedule replaces it, while cancel and
 * isScheduled look it up with FLAG_NO_CREATE, which never creates one.
 */
package com.ixtaren.radar;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.ixtaren.radar.receivers.ReceiverRadarBackupTimerFire;

import java.util.concurrent.TimeUnit;

/**
 * The radar's backup timer: an inexact repeating alarm that fires
 * {@link ReceiverRadarBackupTimerFire}, so a location is reported now and then even when the
 * location updates stay away.
 */
public class BackupTimerScheduler {
    private final Context context;
    /**
     * Set only by schedule on this instance; a new instance keeps 0, so describe falls back to the
     * text without a period.
     */
    private long intervalSeconds;

    public BackupTimerScheduler(Context context) {
        this.context = context;
    }

    private PendingIntent pendingIntent(int flags) {
        return PendingIntent.getBroadcast(context, 0, new Intent(context, ReceiverRadarBackupTimerFire.class), flags | PendingIntent.FLAG_IMMUTABLE);
    }

    public void schedule(long intervalSeconds) {
        this.intervalSeconds = intervalSeconds;
        long intervalMillis = TimeUnit.SECONDS.toMillis(intervalSeconds);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Elapsed realtime keeps counting while the device sleeps. The first firing is one
        // interval from now: 300 seconds gives 300,000 ms. Being inexact lets the system batch it
        // with other alarms.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + intervalMillis, intervalMillis, pendingIntent(PendingIntent.FLAG_UPDATE_CURRENT));
    }

    public void cancel() {
        PendingIntent existing = pendingIntent(PendingIntent.FLAG_NO_CREATE);
        if (existing != null) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(existing);
            // Cancelling the PendingIntent too makes the FLAG_NO_CREATE lookup return null, so
            // isScheduled turns false.
            existing.cancel();
        }
    }

    public boolean isScheduled() {
        return pendingIntent(PendingIntent.FLAG_NO_CREATE) != null;
    }

    public String describe() {
        if (!isScheduled()) {
            return "Backup timer not scheduled.";
        }
        return intervalSeconds > 0 ? "Backup timer scheduled every " + intervalSeconds + "s." : "Backup timer scheduled.";
    }
}
