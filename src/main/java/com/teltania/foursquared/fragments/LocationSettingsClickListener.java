package com.teltania.foursquared.fragments;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * Location is off: its settings open. From HereFragment with request 101 (on return the screen
 * asks again); from the browse results' no-location message plainly.
 */
class LocationSettingsClickListener implements View.OnClickListener {
    private final HereFragment fragment;
    private final BrowseListFragment browseFragment;

    LocationSettingsClickListener(HereFragment fragment) {
        this.fragment = fragment;
        this.browseFragment = null;
    }

    LocationSettingsClickListener(BrowseListFragment browseFragment) {
        this.fragment = null;
        this.browseFragment = browseFragment;
    }

    @Override
    public void onClick(View v) {
        if (browseFragment != null) {
            browseFragment.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            return;
        }
        fragment.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 101);
    }
}
