package com.teltania.foursquared.fragments.search;

import com.ixtaren.lib.types.RadarUpdateResponseWrapper;
import com.teltania.foursquared.util.HereUtils;

import rx.Subscriber;

/**
 * The radar's stored answer and each new one give the nearby venues. While none is stored, or the
 * stored one is due for renewal, the screen shows loading and asks for fresh highlights.
 */
class NearbyVenuesSubscriber extends Subscriber<RadarUpdateResponseWrapper> {
    private final AutocompleteViewModel viewModel;

    NearbyVenuesSubscriber(AutocompleteViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onStart() {
        if (HereUtils.needsUpdate(viewModel.radarUpdateWrapper)) {
            viewModel.setNearbyVenuesLoading(true);
            viewModel.requestLocationUpdate();
        }
    }

    @Override
    public void onNext(RadarUpdateResponseWrapper update) {
        viewModel.setNearbyVenuesLoading(false);
        viewModel.setRadarUpdate(update);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        viewModel.setNearbyVenuesLoading(false);
    }
}
