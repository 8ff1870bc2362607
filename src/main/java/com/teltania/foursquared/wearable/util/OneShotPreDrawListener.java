/*
 * Runs a ViewReadyListener callback once, at the first pre-draw pass after the listener is
 * registered on a view's tree observer.
 */
package com.teltania.foursquared.wearable.util;

import android.view.View;
import android.view.ViewTreeObserver;

final class OneShotPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final View view;
    final ViewReadyListener callback;

    OneShotPreDrawListener(View v, ViewReadyListener callback) {
        this.view = v;
        this.callback = callback;
    }

    @Override public boolean onPreDraw() {
        // Removing itself before the callback runs means later draw passes never call the callback
        // again.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        callback.onViewReady(view);
        // Returning true lets the current draw go ahead.
        return true;
    }
}
