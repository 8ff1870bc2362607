package com.teltania.foursquared.fragments.search;

import android.view.View;

/**
 * The map icon of the location box searches the query on the map.
 */
class LocationIconClickListener implements View.OnClickListener {
    private final SearchFragment fragment;

    LocationIconClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.searchOnMap();
    }
}
