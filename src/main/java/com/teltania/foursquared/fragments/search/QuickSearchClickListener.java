package com.teltania.foursquared.fragments.search;

import android.view.View;

import com.ixtaren.lib.types.ExploreQuickSearch;
import com.teltania.foursquared.R;

/**
 * A quick search row: its quick search goes to the listener.
 */
class QuickSearchClickListener implements View.OnClickListener {
    private final SearchRecyclerAdapter adapter;
    private final AutocompleteRecyclerAdapter autocompleteAdapter;

    QuickSearchClickListener(SearchRecyclerAdapter adapter) {
        this.adapter = adapter;
        this.autocompleteAdapter = null;
    }

    /**
     * The same row of the autocomplete screen's list (AutocompleteRecyclerAdapter).
     */
    QuickSearchClickListener(AutocompleteRecyclerAdapter autocompleteAdapter) {
        this.adapter = null;
        this.autocompleteAdapter = autocompleteAdapter;
    }

    @Override
    public void onClick(View v) {
        SearchListener listener = adapter != null ? adapter.listener : autocompleteAdapter.listener;
        if (listener != null) {
            listener.onQuickSearchClicked((ExploreQuickSearch) v.getTag(R.id.quick_search));
        }
    }
}
