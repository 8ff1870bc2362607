package com.ixtaren.common.global;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtaren.common.user.CurrentUserHolder;

import java.util.UUID;

/**
 * App-wide values kept in the "global_prefs" SharedPreferences file: device id, push token,
 * following-list sync state and the start of the first content load. init(Context) is called once
 * when the app starts; it also gives the context-free holders (CurrentUserHolder, GcmPrefs,
 * FeatureFlags) their storage.
 */
public final class GlobalPrefs {

    static final String PREFS_NAME = "global_prefs";
    static final String KEY_DEVICE_ID = "device_id";
    static final String KEY_GCM_TOKEN = "gcm_token";
    static final String KEY_FOLLOWING_CHECKSUM = "following_checksum";
    static final String KEY_FOLLOWING_SYNC_TOKEN = "following_sync_token";
    static final String KEY_INITIAL_LOAD_START = "initial_load_start";
    static final String KEY_FACEBOOK_AUTH_STATE = "facebook_auth_state";

    private static Context appContext;

    private GlobalPrefs() {
    }

    /**
     * Runs once per process; later calls do nothing.
     */
    public static synchronized void init(Context context) {
        if (appContext != null) {
            return;
        }
        appContext = context.getApplicationContext();
        // The application may have loaded the session already; it is not read twice.
        if (!CurrentUserHolder.isInitialized()) {
            CurrentUserHolder.init(appContext);
        }
        FeatureFlags.loadOverrides(appContext);
    }

    public static synchronized boolean isInitialized() {
        return appContext != null;
    }

    /**
     * The application context given to init, or null before init.
     */
    public static synchronized Context getAppContext() {
        return appContext;
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A random id made on first use and kept for the life of the installation.
     */
    public static synchronized String getDeviceId(Context context) {
        SharedPreferences prefs = prefs(context);
        String deviceId = prefs.getString(KEY_DEVICE_ID, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }

    /**
     * The id of the logged-in user, or null when nobody is logged in.
     */
    public static String getUserId(Context context) {
        return CurrentUserHolder.getInstance().getUserId();
    }

    public static String getGcmToken(Context context) {
        return prefs(context).getString(KEY_GCM_TOKEN, null);
    }

    /**
     * A null token removes the stored one.
     */
    public static void setGcmToken(Context context, String token) {
        prefs(context).edit().putString(KEY_GCM_TOKEN, token).apply();
    }

    /**
     * The push token is the GCM registration token.
     */
    public static String getPushToken(Context context) {
        return getGcmToken(context);
    }

    public static String getFollowingChecksum(Context context) {
        return prefs(context).getString(KEY_FOLLOWING_CHECKSUM, null);
    }

    public static void setFollowingChecksum(Context context, String checksum) {
        prefs(context).edit().putString(KEY_FOLLOWING_CHECKSUM, checksum).apply();
    }

    public static String getFollowingSyncToken(Context context) {
        return prefs(context).getString(KEY_FOLLOWING_SYNC_TOKEN, null);
    }

    public static void setFollowingSyncToken(Context context, String token) {
        prefs(context).edit().putString(KEY_FOLLOWING_SYNC_TOKEN, token).apply();
    }

    /**
     * When the first content load started (ms), or -1 when no load is pending.
     */
    public static long getInitialLoadStart(Context context) {
        return prefs(context).getLong(KEY_INITIAL_LOAD_START, -1L);
    }

    public static void setInitialLoadStart(Context context, long start) {
        prefs(context).edit().putLong(KEY_INITIAL_LOAD_START, start).apply();
    }

    public static String getFacebookAuthState(Context context) {
        return prefs(context).getString(KEY_FACEBOOK_AUTH_STATE, null);
    }

    public static void setFacebookAuthState(Context context, String state) {
        prefs(context).edit().putString(KEY_FACEBOOK_AUTH_STATE, state).apply();
    }
}
