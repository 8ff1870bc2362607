package com.ixtaren.core.api;

import android.content.Context;

import com.ixtaren.api.FoursquareApi;

/**
 * The API version the app speaks, as sent with its calls and cookies.
 */
public final class AppVersion {

    private AppVersion() {
    }

    public static String getVersion(Context context) {
        return FoursquareApi.getApiCompatibilityVersion(context);
    }
}
