/*
 * Click handler that only sets the list view mode on the fragment's view model; it changes no view
 * itself.
 */
package com.teltania.foursquared.fragments.parentbrowseresults;

import android.view.View;

/**
 * Shows the results as the list again.
 */
class ListButtonClickListener implements View.OnClickListener {
    private final ParentBrowseResultsFragment fragment;

    ListButtonClickListener(ParentBrowseResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.viewModel.setViewMode(ViewMode.LIST);
    }
}
