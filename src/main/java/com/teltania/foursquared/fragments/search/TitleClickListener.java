package com.teltania.foursquared.fragments.search;

import android.view.View;

/**
 * A tap on the location title fades the screen out; the location picker then opens
 * (AnimateInListener).
 */
class TitleClickListener implements View.OnClickListener {
    private final SearchFragment2 fragment;

    TitleClickListener(SearchFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.assertEnsureUi();
    }
}
