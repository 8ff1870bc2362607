package com.teltania.foursquared.fragments.homepage2;

import android.view.View;

/**
 * The food button opens the results for "food".
 */
class FoodClickListener implements View.OnClickListener {
    private final HomepageFragment2 fragment;

    FoodClickListener(HomepageFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openCategory("food");
    }
}
