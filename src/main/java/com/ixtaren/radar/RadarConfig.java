/*
 * Holds one process-wide Values object behind a singleton. load replaces it with the JSON stored
 * in the radar preferences, or with fresh defaults. save writes it back synchronously. The getters
 * and setLaunchFlag act on the in-memory copy, so a changed launch flag is stored only by the next
 * save, and a load discards changes not yet saved. Every method locks the instance.
 */
package com.ixtaren.radar;

import android.content.Context;

import com.google.gson.Gson;

/**
 * The radar's settings (update interval, stop detection, location settings, launch flag), kept as
 * JSON in the radar's preferences. Until settings are stored, the defaults below apply.
 */
public final class RadarConfig {
    private static final String PREF_CONFIG = "radar_config";
    private static final RadarConfig INSTANCE = new RadarConfig();

    public static final class StopDetect {
        private long fastestIntervalInSeconds;
        private long backgroundTimerInSeconds;

        public StopDetect(long fastestIntervalInSeconds, long backgroundTimerInSeconds) {
            this.fastestIntervalInSeconds = fastestIntervalInSeconds;
            this.backgroundTimerInSeconds = backgroundTimerInSeconds;
        }

        public long getFastestIntervalInSeconds() {
            return fastestIntervalInSeconds;
        }

        public long getBackgroundTimerInSeconds() {
            return backgroundTimerInSeconds;
        }
    }

    public static final class LocationSettings {
        private double smallestDistance;

        public LocationSettings(double smallestDistance) {
            this.smallestDistance = smallestDistance;
        }

        public double getSmallestDistance() {
            return smallestDistance;
        }
    }

    /**
     * The Gson shape of the stored settings: field names are the JSON keys. Defaults are a 300 s
     * interval, stop detection at 60 s fastest with a 900 s background timer, a smallest distance
     * of 0.0, and launchFlag false.
     */
    private static final class Values {
        long intervalSeconds = 300;
        StopDetect stopDetect = new StopDetect(60, 900);
        LocationSettings locationSettings = new LocationSettings(0.0);
        boolean launchFlag;
    }

    private Values values = new Values();

    private RadarConfig() {
    }

    public static RadarConfig getInstance() {
        return INSTANCE;
    }

    public synchronized void load(Context context) {
        String json = RadarPreferences.prefs(context).getString(PREF_CONFIG, null);
        // With no stored JSON, or JSON that parses to null, fresh defaults are used.
        Values loaded = json == null ? null : new Gson().fromJson(json, Values.class);
        values = loaded == null ? new Values() : loaded;
    }

    public synchronized void save(Context context) throws Exception {
        // commit writes synchronously and returns false when the write fails; that result becomes
        // the exception.
        if (!RadarPreferences.prefs(context).edit().putString(PREF_CONFIG, new Gson().toJson(values)).commit()) {
            throw new Exception("Could not write the radar settings");
        }
    }

    public synchronized long getIntervalSeconds() {
        return values.intervalSeconds;
    }

    public synchronized StopDetect getStopDetect() {
        // Returns the object held in Values itself, not a copy.
        return values.stopDetect;
    }

    public synchronized LocationSettings getLocationSettings() {
        return values.locationSettings;
    }

    public synchronized boolean getLaunchFlag() {
        return values.launchFlag;
    }

    public synchronized void setLaunchFlag(boolean launchFlag) {
        values.launchFlag = launchFlag;
    }
}
