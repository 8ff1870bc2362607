package com.teltania.foursquared.fragments.search;

import android.view.View;

/**
 * The "see more" button asks the listener for the further quick searches.
 */
class SeeMoreClickListener implements View.OnClickListener {
    private final SearchRecyclerAdapter adapter;
    private final AutocompleteRecyclerAdapter autocompleteAdapter;

    SeeMoreClickListener(SearchRecyclerAdapter adapter) {
        this.adapter = adapter;
        this.autocompleteAdapter = null;
    }

    /**
     * The same row of the autocomplete screen's list (AutocompleteRecyclerAdapter).
     */
    SeeMoreClickListener(AutocompleteRecyclerAdapter autocompleteAdapter) {
        this.adapter = null;
        this.autocompleteAdapter = autocompleteAdapter;
    }

    @Override
    public void onClick(View v) {
        SearchListener listener = adapter != null ? adapter.listener : autocompleteAdapter.listener;
        if (listener != null) {
            listener.onSeeMoreClicked();
        }
    }
}
