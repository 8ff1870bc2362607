package com.usebutton.sdk.internal.secure;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's private key-value store for the user's data, kept in the app's private storage.
 */
public class SecureStore {

    private static final String PREFS_NAME = "com.usebutton.sdk.secure";

    private final SharedPreferences preferences;

    public SecureStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean has(String key) {
        return preferences.contains(key);
    }

    /**
     * @return the stored value, or null
     */
    public String retrieve(String key) {
        return preferences.getString(key, null);
    }

    public void save(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
