package core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's counters and times kept in the default shared preferences: how often each permission
 * was asked for or explained, when location was last asked for, how often the app was launched.
 * A null context reads the default value and writes nothing.
 */
public final class AppPrefs {

    private static final String KEY_LAST_LOCATION_REQUEST_TIME = "last_location_permission_request_time";
    private static final String KEY_APP_LAUNCH_COUNT = "app_launch_count";

    private AppPrefs() {
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The key under which the number of requests for the permission is counted.
     */
    public static String permissionKey(String permission) {
        return "permission_request_count_" + permission;
    }

    /**
     * The key under which the number of rationales shown for the permission is counted.
     */
    public static String rationaleKey(String permission) {
        return "permission_rationale_count_" + permission;
    }

    public static int getInt(Context context, String key, int defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return prefs(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        if (context == null) {
            return;
        }
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * When location permission was last asked for, in milliseconds since the epoch; 0 when never.
     */
    public static long getLastRequestTime(Context context) {
        return prefs(context).getLong(KEY_LAST_LOCATION_REQUEST_TIME, 0L);
    }

    /**
     * How many times the app was launched over its lifetime.
     */
    public static int getAppLaunchCount(Context context) {
        return getInt(context, KEY_APP_LAUNCH_COUNT, 0);
    }
}
