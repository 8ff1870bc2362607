/*
 * Seeds the default preferences with pulls off and a 30-minute interval, puts a user and token in
 * the singleton holder, and opens the pull-notification settings by class name. Both taps on the
 * pull row go through the shared click helper. The first tap turns pulls on, enables the interval
 * row, and should leave one repeating wakeup alarm aimed at PingsService. The second tap turns
 * pulls off and should leave no alarm.
 */
package com.teltania.foursquared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.User;
import com.teltania.foursquared.pings.PingsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The pull-notification settings: turning pulls on sets the repeating alarm that wakes PingsService
 * at the interval chosen; turning them off removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferencePullNotificationsActivityTest {

    @Test
    public void turningPullsOnSchedulesThePingsAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so these values are in place before the activity builds its
        // rows.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("pings_pull", false).putString("pings_refresh_interval_in_minutes", "30").commit();
        User me = new User();
        me.setId("1001");
        CurrentUserHolder.getInstance().setUser(me);
        CurrentUserHolder.getInstance().setAccessToken("demo-token");

        // as the manifest declares it (started by class name)
        Intent intent = new Intent().setClassName(app, "com.teltania.foursquared.PreferencePullNotificationsActivity");
        PreferencePullNotificationsActivity activity =
                Robolectric.buildActivity(PreferencePullNotificationsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // While pulls are off, the interval row is disabled but still shows the seeded interval.
        assertFalse(activity.findPreference("pings_refresh_interval_in_minutes").isEnabled());
        assertEquals("30 minutes", activity.findPreference("pings_refresh_interval_in_minutes").getSummary().toString());

        // Robolectric's alarm manager shadow records the alarms the app sets instead of firing
        // them.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        PreferenceAccountActivityTest.click(activity.getListView(), activity.findPreference("pings_pull"));

        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pings_pull", false));
        assertTrue(activity.findPreference("pings_refresh_interval_in_minutes").isEnabled());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        // 30 minutes times 60 seconds times 1000 ms gives 1,800,000 ms, the seeded interval
        // converted to milliseconds.
        assertEquals(30 * 60 * 1000L, alarm.getIntervalMs());
        // The alarm's PendingIntent is unwrapped to the Intent it carries, and that Intent's
        // component must be the service.
        assertEquals(PingsService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        PreferenceAccountActivityTest.click(activity.getListView(), activity.findPreference("pings_pull"));
        // The second tap cancels the alarm, so the shadow has none left to report.
        assertNull(alarms.getNextScheduledAlarm());
    }
}
