package com.teltania.foursquared.fragments;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * Location is off: its settings open (request 101); on return the screen asks again.
 */
class LocationSettingsClickListener implements View.OnClickListener {
    private final HereFragment fragment;

    LocationSettingsClickListener(HereFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 101);
    }
}
