/*
 * Fits the map activity's camera to the given bounds once the view it waits on is ready.
 */
package com.teltania.foursquared.wearable;

import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLngBounds;
import com.teltania.foursquared.wearable.util.ViewReadyListener;

class MapBoundsRetry implements ViewReadyListener {
    final MapActivity mapActivity;
    final LatLngBounds bounds;

    MapBoundsRetry(MapActivity activity, LatLngBounds latLngBounds) {
        this.mapActivity = activity;
        this.bounds = latLngBounds;
    }

    @Override
    public void onViewReady(View v) {
        // A bounds update needs the map laid out first; 20 is the padding in pixels around the
        // bounds.
        mapActivity.map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 20));
    }
}
