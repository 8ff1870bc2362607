package com.teltania.foursquared.fragments;

import android.view.View;

/**
 * "Add this place" on a search that found nothing opens the add-venue form.
 */
class TipComposeAddVenueClickListener implements View.OnClickListener {
    private final TipComposePickerFragment fragment;

    TipComposeAddVenueClickListener(TipComposePickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openAddVenue();
    }
}
