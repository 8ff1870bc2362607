/*
 * Marker click handler for the search results map.
 */
package com.teltania.foursquared.wearable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class SearchMarkerClickListener implements GoogleMap.OnMarkerClickListener {
  final SearchResultsActivity activity;

  SearchMarkerClickListener(SearchResultsActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onMarkerClick(Marker marker) {
    // Returning false lets GoogleMap run its default marker-click behavior.
    return false;
  }
}
