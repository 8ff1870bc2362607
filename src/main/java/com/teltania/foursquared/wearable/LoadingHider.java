/*
 * A Runnable that hides the main activity's loading view; GONE, unlike INVISIBLE, also frees its
 * layout space.
 */
package com.teltania.foursquared.wearable;

import android.view.View;

class LoadingHider implements Runnable {
    final MainActivity activity;

    LoadingHider(MainActivity activity) {
        this.activity = activity;
    }

    @Override public void run() {
        activity.loadingView.setVisibility(View.GONE);
    }
}
