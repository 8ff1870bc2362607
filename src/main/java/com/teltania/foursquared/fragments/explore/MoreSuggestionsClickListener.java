package com.teltania.foursquared.fragments.explore;

import android.view.View;

/**
 * The more row below the suggestions shows all of them.
 */
final class MoreSuggestionsClickListener implements View.OnClickListener {

    private final SearchFragment fragment;

    MoreSuggestionsClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showAllSuggestions = true;
        fragment.populateList();
    }
}
