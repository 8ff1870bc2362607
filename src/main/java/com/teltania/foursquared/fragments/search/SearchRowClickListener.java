package com.teltania.foursquared.fragments.search;

import android.view.View;

/**
 * A click on a row of the search list (SearchRecyclerAdapter) or of the autocomplete screen's list
 * (AutocompleteRecyclerAdapter): the adapter's listener is read when the row is clicked, since the
 * screen sets it after the rows are made.
 */
abstract class SearchRowClickListener implements View.OnClickListener {
    private final SearchRecyclerAdapter adapter;
    private final AutocompleteRecyclerAdapter autocompleteAdapter;

    SearchRowClickListener(SearchRecyclerAdapter adapter) {
        this.adapter = adapter;
        this.autocompleteAdapter = null;
    }

    SearchRowClickListener(AutocompleteRecyclerAdapter autocompleteAdapter) {
        this.adapter = null;
        this.autocompleteAdapter = autocompleteAdapter;
    }

    SearchListener listener() {
        return adapter != null ? adapter.listener : autocompleteAdapter.listener;
    }
}
