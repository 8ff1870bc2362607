package com.ixtaren.common.api;

import android.content.Context;

import com.ixtaren.api.FoursquareApi;

/**
 * The API version the app speaks, as sent with its calls and cookies.
 */
public final class ApiHelper {

    private ApiHelper() {
    }

    public static String getApiVersion(Context context) {
        return FoursquareApi.getApiCompatibilityVersion(context);
    }
}
