package com.teltania.foursquared.fragments;

import android.view.View;

import com.ixtaren.lib.types.RecentVenue;

/**
 * A tap on a venue row picks the venue for the tip: with the search text when it came from a
 * search, and its position in the list it came from.
 */
class TipComposePickVenueClickListener implements View.OnClickListener {
    private final TipComposePickerFragment fragment;

    TipComposePickVenueClickListener(TipComposePickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        RecentVenue venue = fragment.adapter.getVenue(position);
        if (venue == null || venue.getVenue() == null) {
            return;
        }
        String query = fragment.searching && fragment.searchEditText != null
                ? fragment.searchEditText.getText().toString() : null;
        fragment.onVenueSelected(venue.getVenue(), query, fragment.adapter.getIndexInSection(position));
    }
}
