package com.teltania.foursquared.fragments.search;

import android.view.View;

import com.ixtaren.lib.types.Suggestion;
import com.teltania.foursquared.R;

/**
 * A suggestion row: its suggestion (and autocomplete id) go to the listener.
 */
class SuggestionClickListener implements View.OnClickListener {
    private final SearchRecyclerAdapter adapter;
    private final AutocompleteRecyclerAdapter autocompleteAdapter;

    SuggestionClickListener(SearchRecyclerAdapter adapter) {
        this.adapter = adapter;
        this.autocompleteAdapter = null;
    }

    /**
     * The same row of the autocomplete screen's list (AutocompleteRecyclerAdapter).
     */
    SuggestionClickListener(AutocompleteRecyclerAdapter autocompleteAdapter) {
        this.adapter = null;
        this.autocompleteAdapter = autocompleteAdapter;
    }

    @Override
    public void onClick(View v) {
        SearchListener listener = adapter != null ? adapter.listener : autocompleteAdapter.listener;
        if (listener != null) {
            listener.onSuggestionClicked((Suggestion) v.getTag(R.id.suggestion), (String) v.getTag(R.id.suggestion_id));
        }
    }
}
