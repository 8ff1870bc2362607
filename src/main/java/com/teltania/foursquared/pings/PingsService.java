package com.teltania.foursquared.pings;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.teltania.foursquare.FoursquareApi;
import com.teltania.foursquare.types.Checkin;
import com.teltania.foursquare.types.Group;
import com.teltania.foursquare.types.ResponseV2;
import com.teltania.foursquared.App;
import com.teltania.foursquared.MainActivity;
import com.teltania.foursquared.R;
import com.teltania.foursquared.preferences.Preferences;
import com.teltania.foursquared.util.NotificationsUtil;
import com.teltania.foursquared.util.PlatformLevel;

/**
 * Pull notifications ("pings"): woken by an alarm at the interval chosen in the settings, it asks
 * for the friends' check-ins made since the last run and shows one notification for each. Runs
 * only while the pull setting is on.
 */
public class PingsService extends IntentService {

    private static final String TAG = "PingsService";

    /** Seconds since epoch of the last run; the next run asks only for newer check-ins. */
    private static final String PREFERENCE_LAST_PING_TIMESTAMP = "pings_last_timestamp";

    private static final long MILLIS_PER_MINUTE = 60L * 1000L;

    public PingsService() {
        super(TAG);
    }

    /**
     * Sets the repeating alarm from the stored settings: with pulls on, every
     * "pings_refresh_interval_in_minutes"; with pulls off, any alarm set before is removed.
     */
    public static void createPingsServiceAlarmFromPrefs(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pending = PendingIntent.getService(context, 0, new Intent(context, PingsService.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The same request code and intent find the alarm set before, so it is replaced, not added.
        alarmManager.cancel(pending);

        if (prefs.getBoolean(Preferences.PREFERENCE_PULL_NOTIFICATIONS_ON, Preferences.getCheckinPingsDefault())) {
            int minutes = Integer.parseInt(prefs.getString(Preferences.PREFERENCE_PULL_NOTIFICATIONS_INTERVAL,
                    context.getString(R.string.preferences_default_minutes_ping_interval)));
            long interval = minutes * MILLIS_PER_MINUTE;
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + interval, interval, pending);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (!prefs.getBoolean(Preferences.PREFERENCE_PULL_NOTIFICATIONS_ON, Preferences.getCheckinPingsDefault())) {
            return;
        }
        String userId = prefs.getString(Preferences.PREFERENCE_USER_ID, null);
        if (userId == null) {
            // Nobody is signed in.
            return;
        }

        long now = System.currentTimeMillis() / 1000L;
        // The first run only marks the time, so old check-ins are not announced.
        long lastTimestamp = prefs.getLong(PREFERENCE_LAST_PING_TIMESTAMP, now);

        try {
            ResponseV2<Group<Checkin>> response = FoursquareApi.checkins(App.httpInstance(),
                    ((App) getApplication()).getLocationManager().getCurrentLocationOrDummyOnFail(),
                    lastTimestamp, true, true);
            if (response != null && response.getResponse() != null) {
                for (Checkin checkin : response.getResponse()) {
                    if (checkin.getCreatedAt() > lastTimestamp && checkin.getUser() != null
                            && !userId.equals(checkin.getUser().getId())) {
                        notifyCheckin(prefs, checkin);
                    }
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "Pings request failed", ex);
            return;
        }

        prefs.edit().putLong(PREFERENCE_LAST_PING_TIMESTAMP, now).commit();
    }

    private void notifyCheckin(SharedPreferences prefs, Checkin checkin) {
        String who = checkin.getUser().getFirstName();
        String text = checkin.getVenue() != null ? who + " @ " + checkin.getVenue().getName() : who;
        if (!TextUtils.isEmpty(checkin.getShout())) {
            text = text + ": " + checkin.getShout();
        }

        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pi = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(R.drawable.pings_checkin)
                .setTicker(text)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(text)
                .setContentIntent(pi)
                .setAutoCancel(true);
        if (prefs.getBoolean(Preferences.PREFERENCE_PULL_NOTIFICATIONS_VIBRATE_CHECKIN, false)) {
            builder.setVibrate(new long[] {0L, 100L, 200L, 300L});
        }
        NotificationsUtil.playNotificationSound(this,
                prefs.getString(Preferences.PREFERENCE_PULL_NOTIFICATIONS_RINGTONE, null));

        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // One entry per check-in: its id is the tag.
        PlatformLevel.platform().notificationManagerNotify(nm, TAG + "."
                + checkin.getId(), 0, builder.build());
    }
}
