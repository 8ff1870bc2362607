/*
 * An IntentService base that starts the analytics tracker on each start request and logs events
 * through it only when that start succeeded. When the service is destroyed it dispatches and stops
 * the tracker. Every tracker exception is swallowed, so analytics failures never reach the
 * service's work.
 */
package com.teltania.foursquared.app;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.teltania.foursquared.R;

public abstract class AnalyticsIntentService extends IntentService {
    private GoogleAnalyticsTracker tracker;
    /**
     * Set only when the tracker started without an exception. Event logging and the dispatch in
     * onDestroy are skipped while it is false.
     */
    private boolean mOk;

    public AnalyticsIntentService(String mName) {
        super(mName);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        // Reset before each attempt, so a failed start turns logging off.
        mOk = false;
        try {
            tracker = GoogleAnalyticsTracker.getInstance();
            tracker.start(getResources().getString(R.string.google_analytics_key), this);
            mOk = true;
        } catch (Exception ex) {
            // Ignore
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mOk) {
            try {
                tracker.dispatch();
                tracker.stop();
            } catch (Exception ex) {
                // Ignore
            }
        }
    }

    protected void logAnalyticsEvent(String category, String action, String label, int value) {
        if (mOk) {
            try {
                tracker.trackEvent(category, action, label, value);
            } catch (Exception ex) {
                // Ignore
            }
        }
    }

}
