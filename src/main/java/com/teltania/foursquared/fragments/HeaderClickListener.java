package com.teltania.foursquared.fragments;

import android.view.View;

/**
 * A tap on the refinements header opens or closes the drop-down of refinements.
 */
class HeaderClickListener implements View.OnClickListener {

    private final ParentBrowseFragment fragment;

    HeaderClickListener(ParentBrowseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.toggleRefinementDropDown();
    }
}
