package com.teltania.foursquared.fragments.parentbrowseresults;

import android.view.View;

/**
 * Turns the saved-places filter on or off and searches again from the first page.
 */
class SavedFilterClickListener implements View.OnClickListener {
    private final ParentBrowseResultsFragment fragment;

    SavedFilterClickListener(ParentBrowseResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.viewModel.setSavedSelected(!fragment.viewModel.isSavedFilterOn());
        fragment.viewModel.reload(fragment.args);
    }
}
