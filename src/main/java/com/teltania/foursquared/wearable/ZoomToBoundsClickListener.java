/*
 * Fits the search results map camera to a bounds box once a view reports ready.
 */
package com.teltania.foursquared.wearable;

import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLngBounds;
import com.teltania.foursquared.wearable.util.ViewReadyListener;

class ZoomToBoundsClickListener implements ViewReadyListener {
  final SearchResultsActivity activity;
  final LatLngBounds bounds;

  ZoomToBoundsClickListener(SearchResultsActivity activity, LatLngBounds bounds) {
    this.activity = activity;
    this.bounds = bounds;
  }

  @Override
  public void onViewReady(View v) {
    // newLatLngBounds with padding needs the map's laid-out size; 20 is the pixel padding kept
    // around the bounds, and moveCamera jumps without animation.
    this.activity.map.moveCamera(CameraUpdateFactory.newLatLngBounds(this.bounds, 20));
  }
}
