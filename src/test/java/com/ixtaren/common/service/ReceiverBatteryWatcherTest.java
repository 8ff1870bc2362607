package com.ixtaren.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.ixtaren.common.app.support.BatteryHistoryManager;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The battery report: a power broadcast reaches the receiver declared in the manifest, which starts the
 * service; the service records the battery state of the sticky ACTION_BATTERY_CHANGED broadcast and
 * uploads the history to the API server (stand-in of stubs/server) when none was sent in the last day.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiverBatteryWatcherTest {

    private ApiServer server;
    private Application app;

    @Before
    public void setUp() {
        server = ApiServer.start(0);
        app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("location_api", server.baseUrl()).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void powerBroadcastRecordsTheBatteryStateAndUploadsOncePerDay() {
        BatteryHistoryManager history = BatteryHistoryManager.getInstance(app);

        // never uploaded: the first reading goes out at once, and the history sent is dropped
        runServiceFor(Intent.ACTION_POWER_CONNECTED, 40, BatteryManager.BATTERY_STATUS_CHARGING);
        long uploaded = history.getLastUploadTime();
        assertTrue(uploaded > 0);
        assertEquals("", history.getHistory());

        // uploaded within the day: the next reading is kept for the next report
        runServiceFor(Intent.ACTION_POWER_DISCONNECTED, 35, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals(uploaded, history.getLastUploadTime());
        assertTrue(history.getHistory(), history.getHistory().matches("\\d+,35,false"));
    }

    private void runServiceFor(String action, int level, int status) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status));
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BatteryWatcherService.class.getName(), started.getComponent().getClassName());
        BatteryWatcherService service = Robolectric.buildService(BatteryWatcherService.class, started).create().get();
        service.onHandleIntent(started);
    }
}
