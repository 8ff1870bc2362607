package com.teltania.foursquared.fragments;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * Opens the device's location settings, from the results' no-location message.
 */
class LocationSettingsClickListener implements View.OnClickListener {

    private final BrowseListFragment fragment;

    LocationSettingsClickListener(BrowseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
