/*
 * Opens the venue screen for a tapped marker, using the explore item that the marker manager keeps
 * under its id.
 */
package com.teltania.foursquared.wearable;

import com.ixtaren.lib.types.BrowseExploreItem;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class MarkerClickListener implements GoogleMap.OnMarkerClickListener {

    final MapActivity mapActivity;

    MarkerClickListener(MapActivity activity) {
        this.mapActivity = activity;
    }

    @Override public boolean onMarkerClick(Marker marker) {
        BrowseExploreItem item = (BrowseExploreItem) mapActivity.markerManager.getItem(marker.getId());
        VenueActivity.start(mapActivity, item);

        // Returning true consumes the tap, so the map shows no info window and does not move.
        return true;
    }
}
