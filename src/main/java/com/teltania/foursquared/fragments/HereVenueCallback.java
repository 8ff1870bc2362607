package com.teltania.foursquared.fragments;

import android.content.Context;

import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.lib.types.VenueResponse;

/**
 * The likely venue's details: kept as the fragment's current venue, which a tap on the venue then
 * opens in full.
 */
class HereVenueCallback extends ApiCallback<VenueResponse> {
    private final HereFragment fragment;

    HereVenueCallback(HereFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Context getContext() {
        return fragment.getActivity();
    }

    @Override
    public void onSuccess(VenueResponse result) {
        if (result != null && result.getVenue() != null) {
            fragment.currentVenue = result.getVenue();
        }
    }

    @Override
    public void onRequestFinished(String requestId) {
        super.onRequestFinished(requestId);
        if (fragment.getView() != null) {
            fragment.reloadHighlights();
        }
    }
}
