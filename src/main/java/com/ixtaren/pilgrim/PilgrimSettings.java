package com.ixtaren.pilgrim;

import android.content.Context;

import com.google.gson.Gson;
import com.ixtaren.lib.types.NextPing;
import com.ixtaren.radar.RadarConfig;

/**
 * The SDK's own switches, in its preferences: whether the app stopped it. The instance (get())
 * holds the SDK's polling state (interval and why, last server ping, watched geofence, failed
 * submits, next ping), kept as JSON in the same preferences; the server's settings are the radar's
 * (RadarConfig).
 */
public final class PilgrimSettings {
    private static final String PREF_STOPPED = "pilgrim_stopped";
    private static final String PREF_STATE = "pilgrim_state";
    private static final PilgrimSettings INSTANCE = new PilgrimSettings();

    /**
     * The circle the SDK waits to leave; radius in meters.
     */
    public static final class Geofence {
        private float radius;

        public float getRadius() {
            return radius;
        }
    }

    /**
     * The server's polling settings as the SDK sees them, read from the radar's settings.
     */
    public static final class ServerConfig {
        private final RadarConfig config;

        ServerConfig(RadarConfig config) {
            this.config = config;
        }

        public long getSampleRateInSeconds() {
            return config.getIntervalSeconds();
        }

        public long getFastestIntervalInSeconds() {
            return config.getStopDetect().getFastestIntervalInSeconds();
        }

        public long getBackgroundTimerInSeconds() {
            return config.getStopDetect().getBackgroundTimerInSeconds();
        }
    }

    private static final class Values {
        long pollingInterval;
        String pollingReason;
        long lastServerPingTime;
        Geofence geofence;
        int submitErrorCount;
        NextPing nextPing = new NextPing();
    }

    private Values values = new Values();

    private PilgrimSettings() {
    }

    public static PilgrimSettings get() {
        return INSTANCE;
    }

    /**
     * Reads the stored state (and the radar's settings); without a stored state the defaults apply.
     */
    public synchronized void load(Context context) {
        String json = context.getSharedPreferences(RegionMatcher.PREFS, Context.MODE_PRIVATE).getString(PREF_STATE, null);
        Values loaded = json == null ? null : new Gson().fromJson(json, Values.class);
        values = loaded == null ? new Values() : loaded;
        if (values.nextPing == null) {
            values.nextPing = new NextPing();
        }
        RadarConfig.getInstance().load(context);
    }

    public synchronized void save(Context context) {
        context.getSharedPreferences(RegionMatcher.PREFS, Context.MODE_PRIVATE).edit()
                .putString(PREF_STATE, new Gson().toJson(values)).apply();
    }

    /**
     * Seconds between location polls.
     */
    public synchronized long getPollingInterval() {
        return values.pollingInterval;
    }

    public synchronized String getPollingReason() {
        return values.pollingReason;
    }


    /**
     * Wall clock millis of the last exchange with the server; 0 before the first.
     */
    public synchronized long getLastServerPingTime() {
        return values.lastServerPingTime;
    }


    /**
     * Null when no geofence is watched.
     */
    public synchronized Geofence getGeofence() {
        return values.geofence;
    }


    public synchronized int getSubmitErrorCount() {
        return values.submitErrorCount;
    }


    public synchronized ServerConfig getServerConfig() {
        return new ServerConfig(RadarConfig.getInstance());
    }

    /**
     * When the server wants to hear from the SDK next; never null.
     */
    public synchronized NextPing getNextPing() {
        return values.nextPing;
    }

    public synchronized void setNextPing(NextPing nextPing) {
        values.nextPing = nextPing;
    }

    /**
     * True until {@link PilgrimSdk#start} ran, and again after {@link PilgrimSdk#stop}.
     */
    public static boolean isStopped(Context context) {
        return context.getSharedPreferences(RegionMatcher.PREFS, Context.MODE_PRIVATE).getBoolean(PREF_STOPPED, true);
    }

    static void setStopped(Context context, boolean stopped) {
        context.getSharedPreferences(RegionMatcher.PREFS, Context.MODE_PRIVATE).edit().putBoolean(PREF_STOPPED, stopped).commit();
    }

    /**
     * Whether the server's config lets the SDK work; a missing config does.
     */
    public static boolean isEnabled(Context context, PilgrimConfig config) {
        return config == null || config.isEnabled();
    }
}
