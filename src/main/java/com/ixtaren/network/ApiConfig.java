package com.ixtaren.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * The server addresses of the settings, for the parts of the app that open web pages or show
 * them (the API client reads the same settings through HttpConfig): the API base (location_api),
 * the OAuth token end point (location_oauth) and the web base (location_web). Before the API
 * client has a context the defaults the settings are first filled with are given.
 */
public class ApiConfig {

    public static final String PREF_WEB_BASE = "location_web";

    private static final String DEFAULT_WEB_BASE = "https://service.example";

    private static final ApiConfig INSTANCE = new ApiConfig();

    ApiConfig() {
    }

    public static ApiConfig getInstance() {
        return INSTANCE;
    }

    public static ApiConfig get() {
        return INSTANCE;
    }

    private static Context context() {
        return ApiClient.getInstance().getContext();
    }

    private static HttpConfig httpConfig() {
        Context context = context();
        return context == null ? HttpConfig.defaults() : HttpConfig.fromSettings(context);
    }

    public String getApiUrl() {
        return httpConfig().getApiBase();
    }

    public String getOauthUrl() {
        return httpConfig().getBase();
    }

    /**
     * Base of the web pages (e.g. base + "/device/venue/" + id + "/photoranker"), without a
     * trailing slash.
     */
    public String getWebUrl() {
        Context context = context();
        String webBase = context == null ? DEFAULT_WEB_BASE
                : PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_WEB_BASE, DEFAULT_WEB_BASE);
        while (webBase.endsWith("/")) {
            webBase = webBase.substring(0, webBase.length() - 1);
        }
        return webBase;
    }

    public String getBaseUrl() {
        return getWebUrl();
    }

    public String firstUrl() {
        return getWebUrl();
    }

    /**
     * The language of the device, e.g. "en", as sent to the web pages.
     */
    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Points the app at other servers: the API base, the OAuth token end point and the web base
     * are stored in the settings, which every later call reads.
     */
    public void setEndpoints(Context context, String apiUrl, String oauthUrl, String webUrl) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putString(HttpConfig.PREF_API_BASE, apiUrl);
        edit.putString(HttpConfig.PREF_OAUTH_BASE, oauthUrl);
        edit.putString(PREF_WEB_BASE, webUrl);
        edit.apply();
    }
}
