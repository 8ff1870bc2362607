package com.teltania.foursquared.fragments.search;

import android.view.View;

import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.R;

/**
 * A venue row: its venue (and autocomplete id) go to the listener.
 */
class VenueClickListener extends SearchRowClickListener {

    VenueClickListener(SearchRecyclerAdapter adapter) {
        super(adapter);
    }

    /**
     * The same row of the autocomplete screen's list (AutocompleteRecyclerAdapter).
     */
    VenueClickListener(AutocompleteRecyclerAdapter autocompleteAdapter) {
        super(autocompleteAdapter);
    }

    @Override
    public void onClick(View v) {
        SearchListener listener = listener();
        if (listener != null) {
            listener.onVenueClicked((Venue) v.getTag(R.id.venue), (String) v.getTag(R.id.suggestion_id));
        }
    }
}
