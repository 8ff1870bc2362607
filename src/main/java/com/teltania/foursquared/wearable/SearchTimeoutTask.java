/*
 * When the timer fires, a search still showing the loading view is treated as failed.
 */
package com.teltania.foursquared.wearable;

import android.view.View;

import java.util.TimerTask;

class SearchTimeoutTask extends TimerTask {
    final MainActivity activity;

    SearchTimeoutTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override public void run() {
        // did we not load
        if (activity.loadingView.getVisibility() == View.VISIBLE) {
            activity.hideLoading();
            // TimerTask runs off the UI thread, so the toast is posted to it.
            activity.runOnUiThread(new TimeoutToast(this));
        }
    }
}
