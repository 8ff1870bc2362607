package com.ixtaren.common.app.support;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The device's battery readings kept for the battery report. Each load reads the stored history
 * and adds the current reading, taken from the sticky ACTION_BATTERY_CHANGED broadcast, as a line
 * "time,level,charging" (time in ms, level in percent, charging true or false). The history is
 * uploaded at most once a day; recording an upload clears the readings it sent. Kept in shared
 * preferences between runs.
 */
public class BatteryHistoryManager {
    private static final String PREFS_NAME = "battery_history";
    private static final String KEY_HISTORY = "history";
    private static final String KEY_LAST_UPLOAD_TIME = "lastUploadTime";
    private static final long UPLOAD_INTERVAL = TimeUnit.DAYS.toMillis(1);

    private static BatteryHistoryManager instance;

    private final List<String> readings = new ArrayList<>();
    private long lastUploadTime;

    private BatteryHistoryManager() {
    }

    public static synchronized BatteryHistoryManager getInstance(Context context) {
        if (instance == null) {
            instance = new BatteryHistoryManager();
            instance.read(context);
        }
        return instance;
    }

    /**
     * Reads the stored history and adds the current battery reading to it; nothing is added when
     * the device has not announced its battery state.
     */
    public synchronized void load(Context context) {
        read(context);
        Intent battery = context.getApplicationContext()
                .registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            readings.add(reading(battery, System.currentTimeMillis()));
        }
    }

    private void read(Context context) {
        SharedPreferences prefs = prefs(context);
        readings.clear();
        String stored = prefs.getString(KEY_HISTORY, "");
        if (!TextUtils.isEmpty(stored)) {
            readings.addAll(Arrays.asList(stored.split("\n")));
        }
        lastUploadTime = prefs.getLong(KEY_LAST_UPLOAD_TIME, 0L);
    }

    /**
     * "time,level,charging": the level as a percentage of the battery's scale; charging also while
     * the battery is full on the charger.
     */
    private static String reading(Intent battery, long time) {
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL;
        int percent = level < 0 || scale <= 0 ? -1 : level * 100 / scale;
        return time + "," + percent + "," + charging;
    }

    /**
     * True when there are readings and the last upload is a day or more ago (or there was none).
     */
    public synchronized boolean shouldUpload() {
        return !readings.isEmpty() && System.currentTimeMillis() - lastUploadTime >= UPLOAD_INTERVAL;
    }

    /**
     * The readings, oldest first, one per line.
     */
    public synchronized String getHistory() {
        return TextUtils.join("\n", readings);
    }

    public synchronized long getLastUploadTime() {
        return lastUploadTime;
    }

    /**
     * Records an upload of the history: the readings sent are dropped.
     */
    public synchronized void setLastUploadTime(long lastUploadTime) {
        this.lastUploadTime = lastUploadTime;
        readings.clear();
    }

    public synchronized void save(Context context) {
        prefs(context).edit()
                .putString(KEY_HISTORY, getHistory())
                .putLong(KEY_LAST_UPLOAD_TIME, lastUploadTime)
                .apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
