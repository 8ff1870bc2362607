package com.teltania.foursquared.fragments.search;

import android.text.Editable;

import com.teltania.foursquared.fragments.SearchFragment.EmptyTextWatcher;

/**
 * Typed location text becomes the screen's location query (and so the location picker's).
 */
class LocationTextWatcher extends EmptyTextWatcher {
    private final SearchFragment fragment;

    LocationTextWatcher(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.viewModel.setLocationQuery(s.toString());
    }
}
