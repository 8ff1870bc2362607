/*
 * A PreferenceActivity base that creates a BaseActivityImpl in onCreate and forwards destroy,
 * state saving and analytics events to it. It registers no broadcast receiver and offers no
 * title-bar methods. logAnalyticsEvent needs onCreate to have run.
 */
package com.teltania.foursquared.app;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class AnalyticsPreferenceActivity extends PreferenceActivity {

    private BaseActivityImpl mImpl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mImpl = new BaseActivityImpl();
        mImpl.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mImpl.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        mImpl.onSaveInstanceState(outState);
    }

    protected void logAnalyticsEvent(String category, String action, String label, int value) {
        mImpl.logAnalyticsEvent(category, action, label, value);
    }

}
