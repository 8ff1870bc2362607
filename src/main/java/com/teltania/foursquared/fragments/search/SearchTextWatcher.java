package com.teltania.foursquared.fragments.search;

import android.text.Editable;

import com.teltania.foursquared.fragments.SearchFragment.EmptyTextWatcher;

/**
 * Typed search text becomes the screen's search query (and so the autocomplete list's).
 */
class SearchTextWatcher extends EmptyTextWatcher {
    private final SearchFragment fragment;

    SearchTextWatcher(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.viewModel.setSearchQuery(s.toString());
    }
}
