/*
 * Click handler that only sets the map view mode on the fragment's view model and ignores which
 * view was tapped.
 */
package com.teltania.foursquared.fragments.parentbrowseresults;

import android.view.View;

/**
 * Shows the results on the map.
 */
class MapButtonClickListener implements View.OnClickListener {
    private final ParentBrowseResultsFragment fragment;

    MapButtonClickListener(ParentBrowseResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.viewModel.setViewMode(ViewMode.MAP);
    }
}
