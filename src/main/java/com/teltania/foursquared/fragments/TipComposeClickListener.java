package com.teltania.foursquared.fragments;

import android.view.View;

import com.teltania.foursquared.R;

/**
 * The venue picker's search controls: the location row opens the location picker, the search
 * bar's cancel button leaves search, and the list's footer opens the add-venue form.
 */
class TipComposeClickListener implements View.OnClickListener {
    private final TipComposePickerFragment fragment;

    TipComposeClickListener(TipComposePickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.locationPicker) {
            fragment.openLocationPicker();
        } else if (id == R.id.btnCancelSearch) {
            fragment.exitSearchMode();
        } else if (id == R.id.footerAddVenue) {
            fragment.openAddVenue();
        }
    }
}
