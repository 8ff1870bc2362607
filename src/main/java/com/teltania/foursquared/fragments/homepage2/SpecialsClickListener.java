/*
 * Tapping the specials button asks the home fragment to open the category results named
 * "specials", in the same way the food and drinks buttons open theirs.
 */
package com.teltania.foursquared.fragments.homepage2;

import android.view.View;

/**
 * The specials button opens the results for "specials".
 */
class SpecialsClickListener implements View.OnClickListener {
    private final HomepageFragment2 fragment;

    SpecialsClickListener(HomepageFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openCategory("specials");
    }
}
