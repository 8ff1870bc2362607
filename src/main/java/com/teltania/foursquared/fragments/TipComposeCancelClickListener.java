package com.teltania.foursquared.fragments;

import android.view.View;

/**
 * "Cancel" on a search that found nothing leaves search for the recent venues.
 */
class TipComposeCancelClickListener implements View.OnClickListener {
    private final TipComposePickerFragment fragment;

    TipComposeCancelClickListener(TipComposePickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.exitSearchMode();
    }
}
