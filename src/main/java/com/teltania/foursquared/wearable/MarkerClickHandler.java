package com.teltania.foursquared.wearable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.ixtaren.lib.types.BrowseExploreItem;

/**
 * A tap on one of ExploreActivity's map markers opens the venue screen of the result it stands
 * for, as on the full-screen map; other markers keep the map's default handling.
 */
final class MarkerClickHandler implements GoogleMap.OnMarkerClickListener {

    private final ExploreActivity activity;

    MarkerClickHandler(ExploreActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (activity.markerHelper == null
                || !(activity.markerHelper.getItem(marker.getId()) instanceof BrowseExploreItem)) {
            return false;
        }
        VenueActivity.start(activity, (BrowseExploreItem) activity.markerHelper.getItem(marker.getId()));
        return true;
    }
}
