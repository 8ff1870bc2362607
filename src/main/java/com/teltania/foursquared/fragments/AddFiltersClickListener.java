package com.teltania.foursquared.fragments;

import android.view.View;

/**
 * "Add filters": the drop-down closes and the filters drawer opens.
 */
class AddFiltersClickListener implements View.OnClickListener {

    private final ParentBrowseFragment fragment;

    AddFiltersClickListener(ParentBrowseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideRefinementDropDown();
        if (!fragment.isDrawerOpen()) {
            fragment.openDrawer();
        }
    }
}
