package com.teltania.foursquared.fragments;

import android.view.View;

import com.ixtaren.lib.types.BrowseExploreFilters;
import com.teltania.foursquared.AppState;

/**
 * A tap on the open-at row in the drop-down drops the open-at filter and searches again.
 */
class OpenAtClickListener implements View.OnClickListener {

    private final ParentBrowseFragment fragment;

    OpenAtClickListener(ParentBrowseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BrowseExploreFilters filters = AppState.getInstance().getFilters();
        filters.setOpenAt(null);
        fragment.removeRefinementView(v, filters);
    }
}
