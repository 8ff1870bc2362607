package com.teltania.foursquared.fragments.search;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Typing in the search box sets the controller's query (which searches again); the box already
 * shows it.
 */
class QueryTextWatcher implements TextWatcher {
    private final SearchFragment2 fragment;

    QueryTextWatcher(SearchFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.searchController.setQuery(s.toString(), false);
    }
}
