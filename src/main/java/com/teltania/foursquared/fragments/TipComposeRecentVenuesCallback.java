package com.teltania.foursquared.fragments;

import android.content.Context;

import com.ixtaren.common.app.support.RequestCallback;
import com.ixtaren.lib.types.RecentVenues;

/**
 * The venue picker's recent venues: the user's recent venues, and the places they have been
 * when the server sends those. The list is filled unless the user is searching; the loading state
 * follows the request.
 */
class TipComposeRecentVenuesCallback extends RequestCallback<RecentVenues> {
    private final TipComposePickerFragment fragment;
    private boolean result;

    TipComposeRecentVenuesCallback(TipComposePickerFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Whether an answer has come, so the picker holds venues from an earlier load.
     */
    boolean hasResult() {
        return result;
    }

    @Override
    public Context getContext() {
        return fragment.getActivity();
    }

    @Override
    public void onRequestStarted(String requestId) {
        super.onRequestStarted(requestId);
        if (fragment.getView() != null) {
            fragment.onVenuesLoaded();
        }
    }

    @Override
    public void onSuccess(RecentVenues recentVenues) {
        result = true;
        fragment.recentVenues = recentVenues != null ? recentVenues : new RecentVenues();
        fragment.localVenues.clear();
        fragment.remoteVenues.clear();
        if (fragment.recentVenues.getItems() != null) {
            fragment.localVenues.addAll(fragment.recentVenues.getItems());
        }
        if (fragment.recentVenues.hasBeenHereItems()) {
            fragment.remoteVenues.addAll(fragment.recentVenues.getBeenHereItems());
        }
        fragment.includeNearby = !fragment.remoteVenues.isEmpty();
        if (fragment.getView() != null && !fragment.searching) {
            fragment.showRecentVenues();
            fragment.updateEmptyView();
        }
    }

    @Override
    public void onRequestFinished(String requestId) {
        super.onRequestFinished(requestId);
        fragment.pendingRefresh = false;
        if (fragment.getView() != null) {
            fragment.onVenuesLoaded();
        }
    }
}
