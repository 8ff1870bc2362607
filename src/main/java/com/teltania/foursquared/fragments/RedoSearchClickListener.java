/*
 * Handles the redo-search tap on a BrowseExploreMapFragment by writing the visible map corners
 * into the parent browse fragment's search state and asking it to fetch again.
 */
package com.teltania.foursquared.fragments;

import android.view.View;

import com.google.android.gms.maps.model.LatLngBounds;
import com.ixtaren.lib.GeoPoint;

/**
 * "Redo search" on the browse results map searches again within the area the map shows.
 */
class RedoSearchClickListener implements View.OnClickListener {

    private final BrowseExploreMapFragment fragment;

    RedoSearchClickListener(BrowseExploreMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ParentBrowseFragment browse = fragment.getParentBrowse();
        // Without a parent browse fragment there is no search state to update, so the tap does
        // nothing and the button stays shown.
        if (browse == null) {
            return;
        }
        if (fragment.redoSearchButton != null) {
            fragment.redoSearchButton.setVisibility(View.GONE);
        }
        // Example: a visible northeast of (40.8, -73.9) and southwest of (40.7, -74.0) become the
        // two GeoPoints, northeast first.
        LatLngBounds bounds = fragment.getMap().getProjection().getVisibleRegion().latLngBounds;
        browse.searchRecommendationsState.setCorners(
                new GeoPoint(bounds.northeast.latitude, bounds.northeast.longitude),
                new GeoPoint(bounds.southwest.latitude, bounds.southwest.longitude));
        browse.fetchResults(false, true, true);
    }
}
