package com.teltania.foursquared.fragments.homepage2;

import android.view.View;

/**
 * A tap on the search box fades the content out; the search screen opens when the fade ends.
 */
class SearchClickListener implements View.OnClickListener {
    private final HomepageFragment2 fragment;

    SearchClickListener(HomepageFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideContent();
    }
}
