package com.teltania.foursquared.fragments.homepage2;

import android.view.View;

/**
 * The drinks button opens the results for "drinks".
 */
class DrinksClickListener implements View.OnClickListener {
    private final HomepageFragment2 fragment;

    DrinksClickListener(HomepageFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openCategory("drinks");
    }
}
