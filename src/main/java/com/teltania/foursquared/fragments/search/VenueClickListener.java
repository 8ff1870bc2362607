package com.teltania.foursquared.fragments.search;

import android.view.View;

import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.R;

/**
 * A venue row: its venue (and autocomplete id) go to the listener.
 */
class VenueClickListener implements View.OnClickListener {
    private final SearchRecyclerAdapter adapter;
    private final AutocompleteRecyclerAdapter autocompleteAdapter;

    VenueClickListener(SearchRecyclerAdapter adapter) {
        this.adapter = adapter;
        this.autocompleteAdapter = null;
    }

    /**
     * The same row of the autocomplete screen's list (AutocompleteRecyclerAdapter).
     */
    VenueClickListener(AutocompleteRecyclerAdapter autocompleteAdapter) {
        this.adapter = null;
        this.autocompleteAdapter = autocompleteAdapter;
    }

    @Override
    public void onClick(View v) {
        SearchListener listener = adapter != null ? adapter.listener : autocompleteAdapter.listener;
        if (listener != null) {
            listener.onVenueClicked((Venue) v.getTag(R.id.venue), (String) v.getTag(R.id.suggestion_id));
        }
    }
}
