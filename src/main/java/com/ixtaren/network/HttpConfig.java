package com.ixtaren.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The server addresses the client talks to, read from the app's settings: the API base (setting
 * location_api) and the OAuth token end point (setting location_oauth). The defaults are the ones
 * the settings are first filled with.
 */
public class HttpConfig {

    public static final String PREF_API_BASE = "location_api";
    public static final String PREF_OAUTH_BASE = "location_oauth";

    private static final String DEFAULT_API_BASE = "https://api.service.example/v2";
    private static final String DEFAULT_OAUTH_BASE = "https://service.example/oauth2/access_token";

    private final String apiBase;
    private final String base;

    public HttpConfig(String apiBase, String base) {
        this.apiBase = apiBase;
        this.base = base;
    }

    /**
     * The addresses the settings are first filled with.
     */
    public static HttpConfig defaults() {
        return new HttpConfig(DEFAULT_API_BASE, DEFAULT_OAUTH_BASE);
    }

    /**
     * Reads the current settings; a trailing slash of the API base is dropped so end points
     * (which start with one) append cleanly.
     */
    public static HttpConfig fromSettings(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String apiBase = prefs.getString(PREF_API_BASE, DEFAULT_API_BASE);
        while (apiBase.endsWith("/")) {
            apiBase = apiBase.substring(0, apiBase.length() - 1);
        }
        return new HttpConfig(apiBase, prefs.getString(PREF_OAUTH_BASE, DEFAULT_OAUTH_BASE));
    }

    /**
     * Base of the API calls, e.g. "https://api.service.example/v2".
     */
    public String getApiBase() {
        return apiBase;
    }

    /**
     * Address of the OAuth token end point; calls that are no API calls use it as their whole
     * target.
     */
    public String getBase() {
        return base;
    }
}
