package com.teltania.foursquared.wearable;

import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLngBounds;
import com.teltania.foursquared.wearable.util.DistanceFormatter;

/**
 * Moves ExploreActivity's map camera to the results' bounds once the screen is laid out, when the
 * first move failed because the map had no size yet.
 */
final class MapCameraFallback implements DistanceFormatter.RetryCallback {

    private final ExploreActivity activity;
    private final LatLngBounds bounds;

    MapCameraFallback(ExploreActivity activity, LatLngBounds bounds) {
        this.activity = activity;
        this.bounds = bounds;
    }

    @Override
    public void onRetry(View v) {
        activity.map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 20));
    }
}
