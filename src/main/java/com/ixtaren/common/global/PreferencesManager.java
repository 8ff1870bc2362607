package com.ixtaren.common.global;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Base of the apps' preference helpers: the values every app keeps in its default
 * SharedPreferences, such as when it was installed.
 */
public class PreferencesManager {

    /**
     * 0 until an install time is stored.
     */
    public static long getInstallTimestamp(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("install_timestamp", 0L);
    }

    public static void setInstallTimestamp(Context context, long value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("install_timestamp", value).apply();
    }
}
