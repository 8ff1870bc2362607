package com.teltania.foursquared.fragments.explore;

import android.view.View;

/**
 * A tap on the blue background around the search closes the screen.
 */
final class BlueBackgroundListener implements View.OnClickListener {

    private final SearchFragment fragment;

    BlueBackgroundListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onNavigateBack();
    }
}
