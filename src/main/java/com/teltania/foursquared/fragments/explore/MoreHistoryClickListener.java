package com.teltania.foursquared.fragments.explore;

import android.view.View;

/**
 * The more row below the recent searches shows all of them.
 */
final class MoreHistoryClickListener implements View.OnClickListener {

    private final SearchFragment fragment;

    MoreHistoryClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showAllHistory = true;
        fragment.populateList();
    }
}
