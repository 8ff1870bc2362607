package com.ixtaren.common.global;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether this device is registered for push messages with the server. Stored with the global
 * preferences once GlobalPrefs.init has run; before that the flag lives in memory only.
 */
public final class GcmPrefs {

    static final String KEY_REGISTERED = "gcm_registered";

    private static final GcmPrefs INSTANCE = new GcmPrefs();

    private boolean registered;

    private GcmPrefs() {
    }

    public static GcmPrefs getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isRegistered() {
        Context context = GlobalPrefs.getAppContext();
        if (context != null) {
            return GlobalPrefs.prefs(context).getBoolean(KEY_REGISTERED, false);
        }
        return registered;
    }

    public synchronized void setRegistered(boolean registered) {
        this.registered = registered;
        Context context = GlobalPrefs.getAppContext();
        if (context != null) {
            SharedPreferences.Editor editor = GlobalPrefs.prefs(context).edit();
            editor.putBoolean(KEY_REGISTERED, registered).apply();
        }
    }
}
