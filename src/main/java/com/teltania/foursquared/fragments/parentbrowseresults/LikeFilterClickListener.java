package com.teltania.foursquared.fragments.parentbrowseresults;

import android.view.View;

/**
 * Turns the liked-places filter on or off and searches again from the first page.
 */
class LikeFilterClickListener implements View.OnClickListener {
    private final ParentBrowseResultsFragment fragment;

    LikeFilterClickListener(ParentBrowseResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.viewModel.setLikedSelected(!fragment.viewModel.isLikedFilterOn());
        fragment.viewModel.reload(fragment.args);
    }
}
