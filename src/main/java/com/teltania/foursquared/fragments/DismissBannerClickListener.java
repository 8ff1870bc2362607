package com.teltania.foursquared.fragments;

import android.view.View;

/**
 * The alternate venues' banner was dismissed: back to the likely venue, as with the back key.
 */
class DismissBannerClickListener implements View.OnClickListener {
    private final HereFragment fragment;

    DismissBannerClickListener(HereFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onBackPressed();
    }
}
