/*
 * Both outcomes end the nearby-venue loading state. Only a successful update is passed on; a
 * failure, whether from the network or not, sets nothing else. This matches how
 * NearbyVenuesSubscriber treats its own answers and errors.
 */
package com.teltania.foursquared.fragments.search;

import com.ixtaren.lib.types.RadarUpdateResponseWrapper;
import com.teltania.foursquared.util.RadarUpdateListener;

/**
 * The highlights asked for with requestLocationUpdate: their venues become the nearby venues.
 */
class AutocompleteHighlightsListener implements RadarUpdateListener {
    private final AutocompleteViewModel viewModel;

    AutocompleteHighlightsListener(AutocompleteViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onRadarUpdate(RadarUpdateResponseWrapper update) {
        // Loading is cleared before the update is stored, in the same order that
        // NearbyVenuesSubscriber.onNext uses.
        viewModel.setNearbyVenuesLoading(false);
        viewModel.setRadarUpdate(update);
    }

    @Override
    public void onRadarUpdateFailed(boolean networkError) {
        viewModel.setNearbyVenuesLoading(false);
    }
}
