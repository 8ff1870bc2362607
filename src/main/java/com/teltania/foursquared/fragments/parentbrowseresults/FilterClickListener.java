/*
 * Holds the results fragment it was made for and forwards every click to it, whichever view was
 * tapped.
 */
package com.teltania.foursquared.fragments.parentbrowseresults;

import android.view.View;

/**
 * Opens the filter drawer.
 */
class FilterClickListener implements View.OnClickListener {
    private final ParentBrowseResultsFragment fragment;

    FilterClickListener(ParentBrowseResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openDrawer();
    }
}
