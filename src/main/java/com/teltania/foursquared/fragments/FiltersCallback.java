/*
 * Stores the filter sections from the server in ParentBrowseFragment's state, then refreshes
 * whichever filter fragment is in the drawer.
 */
package com.teltania.foursquared.fragments;

import android.support.v4.app.Fragment;

import com.ixtaren.core.ResponseCallback;
import com.ixtaren.lib.types.BrowseFilters;
import com.ixtaren.network.ApiResponse;

/**
 * The filters offered for ParentBrowseFragment's place: kept in its state, then shown in the
 * drawer.
 */
class FiltersCallback extends ResponseCallback<BrowseFilters> {

    private final ParentBrowseFragment fragment;

    FiltersCallback(ParentBrowseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BrowseFilters result, ApiResponse<BrowseFilters> response) {
        super.onSuccess(result, response);
        // The state is updated even when the fragment has no view, and a null result stores null
        // sections.
        fragment.searchRecommendationsState.setFilterSections(result != null ? result.getFilters() : null);
        if (fragment.getView() == null) {
            return;
        }
        Fragment drawer = fragment.getDrawerFragment();
        // Only these two drawer fragments are refreshed; any other drawer, or a null one, is left
        // alone.
        if (drawer instanceof BrowseExploreFilterFragment) {
            ((BrowseExploreFilterFragment) drawer).refreshFilters();
        } else if (drawer instanceof FilterSecondaryFragment) {
            ((FilterSecondaryFragment) drawer).refreshFilters();
        }
    }
}
