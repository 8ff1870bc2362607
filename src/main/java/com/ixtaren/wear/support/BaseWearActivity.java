package com.ixtaren.wear.support;

import android.support.v4.app.FragmentActivity;

import com.ixtaren.location.LocationProvider;
import com.ixtaren.network.ApiClient;

/**
 * Base of the watch screens that call the API themselves instead of asking the phone. configure()
 * gives the process's ApiClient its context and sets up the location provider; it is needed once
 * per process, and isConfigured() tells whether that has happened.
 */
public class BaseWearActivity extends FragmentActivity {

    protected boolean isConfigured() {
        return ApiClient.getInstance().getContext() != null;
    }

    protected void configure() {
        ApiClient.getInstance().setContext(getApplicationContext());
        LocationProvider.initialize(getApplicationContext());
    }
}
