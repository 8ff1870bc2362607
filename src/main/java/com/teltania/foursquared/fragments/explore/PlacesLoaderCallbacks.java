package com.teltania.foursquared.fragments.explore;

import android.os.Bundle;

import com.ixtaren.core.fragments.LoaderHandler;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Venue;

/**
 * Places for the query. The app keeps no places of its own to search, so a start of this loader
 * finds none; the server's auto complete answer fills the places section.
 */
final class PlacesLoaderCallbacks extends LoaderHandler<SearchLoaderResult> {

    private final SearchFragment fragment;

    PlacesLoaderCallbacks(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public android.content.Context getContext() {
        return fragment.getActivity();
    }

    @Override
    public SearchLoaderResult load(Bundle args) {
        return new SearchLoaderResult(null, new Group<Venue>());
    }

    @Override
    public void onLoaded(SearchLoaderResult result) {
        SearchFragment.callSetVenueResults(fragment, result.venues);
        fragment.populateList();
    }
}
