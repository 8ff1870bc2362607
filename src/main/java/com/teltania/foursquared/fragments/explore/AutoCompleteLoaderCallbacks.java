/*
 * Looks up stored searches matching the query carried in the loader's bundle and converts them to
 * suggestions. It then hands them to the search fragment and rebuilds its list.
 */
package com.teltania.foursquared.fragments.explore;

import android.os.Bundle;

import com.ixtaren.core.fragments.LoaderHandler;
import com.teltania.foursquared.db.SearchTable;
import com.teltania.foursquared.loaders.LoaderBundles;

/**
 * Loads the stored query suggestions matching the typed query.
 */
final class AutoCompleteLoaderCallbacks extends LoaderHandler<SearchLoaderResult> {

    private final SearchFragment fragment;

    AutoCompleteLoaderCallbacks(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public android.content.Context getContext() {
        return fragment.getActivity();
    }

    @Override
    public SearchLoaderResult load(Bundle args) {
        // Only the suggestions slot is filled; venues stays null.
        return new SearchLoaderResult(SearchRows.toSuggestions(SearchTable.getSearchSuggestions(LoaderBundles.getQuery(args))), null);
    }

    @Override
    public void onLoaded(SearchLoaderResult result) {
        // Suggestions are set before populateList so the rebuilt list includes them.
        SearchFragment.callSetSuggestionItems(fragment, result.suggestions);
        fragment.populateList();
    }
}
