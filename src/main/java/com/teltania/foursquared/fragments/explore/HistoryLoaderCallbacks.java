/*
 * Reads the recent searches from the search table, ignoring the loader's arguments, and turns them
 * into suggestions. They become the search fragment's history group before the list is rebuilt.
 */
package com.teltania.foursquared.fragments.explore;

import android.os.Bundle;

import com.ixtaren.core.fragments.LoaderHandler;
import com.teltania.foursquared.db.SearchTable;

/**
 * Loads the user's recent searches.
 */
final class HistoryLoaderCallbacks extends LoaderHandler<SearchLoaderResult> {

    private final SearchFragment fragment;

    HistoryLoaderCallbacks(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public android.content.Context getContext() {
        return fragment.getActivity();
    }

    @Override
    public SearchLoaderResult load(Bundle args) {
        // A null table result yields an empty group through SearchRows, not null.
        return new SearchLoaderResult(SearchRows.toSuggestions(SearchTable.getRecentSearches()), null);
    }

    @Override
    public void onLoaded(SearchLoaderResult result) {
        SearchFragment.callSetHistoryGroup(fragment, result.suggestions);
        fragment.populateList();
    }
}
