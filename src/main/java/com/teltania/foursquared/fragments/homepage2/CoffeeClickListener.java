package com.teltania.foursquared.fragments.homepage2;

import android.view.View;

/**
 * The coffee button opens the results for "coffee".
 */
class CoffeeClickListener implements View.OnClickListener {
    private final HomepageFragment2 fragment;

    CoffeeClickListener(HomepageFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openCategory("coffee");
    }
}
