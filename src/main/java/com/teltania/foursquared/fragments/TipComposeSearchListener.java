package com.teltania.foursquared.fragments;

import android.view.View;

import com.ixtaren.lib.types.RecentVenue;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.types.VenueSearch;
import com.teltania.foursquared.widget.VenueSearchListener;

/**
 * The venue picker's search: while a search runs the picker shows its loading state, and the
 * venues found become the picked venues listed (or the row to add the place when none were).
 */
class TipComposeSearchListener implements VenueSearchListener {
    private final TipComposePickerFragment fragment;

    TipComposeSearchListener(TipComposePickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAutoComplete(String query) {
        if (fragment.getView() != null) {
            fragment.setLoading(true);
        }
    }

    @Override
    public void onVenuesFound(String query, VenueSearch result) {
        if (fragment.getView() == null || !fragment.searching) {
            return;
        }
        fragment.setLoading(false);
        fragment.pickedVenues.clear();
        if (result != null && result.getVenues() != null) {
            for (Venue venue : result.getVenues()) {
                fragment.pickedVenues.add(new RecentVenue(venue));
            }
        }
        if (fragment.pickedVenues.isEmpty()) {
            fragment.adapter.showNoResults();
        } else {
            fragment.adapter.setPickedVenues(fragment.pickedVenues);
        }
        fragment.listView.setVisibility(View.VISIBLE);
    }
}
