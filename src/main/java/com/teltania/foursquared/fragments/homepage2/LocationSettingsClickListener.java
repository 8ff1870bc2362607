package com.teltania.foursquared.fragments.homepage2;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * Opens the device's location settings; the suggestions load again when the user comes back (request 30).
 */
class LocationSettingsClickListener implements View.OnClickListener {
    private final HomepageFragment2 fragment;

    LocationSettingsClickListener(HomepageFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 30);
    }
}
