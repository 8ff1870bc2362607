/*
 * Takes the server's auto complete answer into the search fragment: its venues replace the place
 * results, or an empty group does when the answer or its venue list is null. The list is rebuilt
 * on success and progress is updated on finish, each only while the fragment has a view.
 */
package com.teltania.foursquared.fragments.explore;

import android.content.Context;

import com.ixtaren.core.network.RequestCallback;
import com.ixtaren.lib.types.AutoComplete;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Venue;

/**
 * Takes the server's places for the query into the places section.
 */
final class AutoCompleteRequestCallback extends RequestCallback<AutoComplete> {

    private final SearchFragment fragment;

    AutoCompleteRequestCallback(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Context getContext() {
        return fragment.getActivity();
    }

    @Override
    public void onSuccess(AutoComplete result) {
        Group<Venue> venues = new Group<>();
        if (result != null && result.getVenues() != null) {
            venues.addAll(result.getVenues());
        }
        SearchFragment.callSetVenueResults(fragment, venues);
        // Results are stored even without a view, for a later rebuild.
        if (fragment.getView() != null) {
            fragment.populateList();
        }
    }

    @Override
    public void onRequestFinished(String requestId) {
        super.onRequestFinished(requestId);
        if (fragment.getView() != null) {
            fragment.updateProgress();
        }
    }
}
