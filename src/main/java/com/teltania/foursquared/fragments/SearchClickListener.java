package com.teltania.foursquared.fragments;

import android.view.View;

/**
 * A tap on ParentBrowseFragment's search text: the refinements drop-down closes and the query
 * can be typed.
 */
class SearchClickListener implements View.OnClickListener {

    private final ParentBrowseFragment fragment;

    SearchClickListener(ParentBrowseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideRefinementDropDown();
        fragment.searchView.requestSearchFocus();
    }
}
