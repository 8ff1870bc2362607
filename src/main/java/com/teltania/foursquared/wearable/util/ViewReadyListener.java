/*
 * Callback that receives a view once it is ready; OneShotPreDrawListener calls it just before
 * drawing.
 */
package com.teltania.foursquared.wearable.util;

import android.view.View;

public interface ViewReadyListener {
    void onViewReady(View view);
}
