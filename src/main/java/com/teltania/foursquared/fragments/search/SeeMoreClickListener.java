package com.teltania.foursquared.fragments.search;

import android.view.View;

/**
 * The "see more" button asks the listener for the further quick searches.
 */
class SeeMoreClickListener extends SearchRowClickListener {

    SeeMoreClickListener(SearchRecyclerAdapter adapter) {
        super(adapter);
    }

    /**
     * The same row of the autocomplete screen's list (AutocompleteRecyclerAdapter).
     */
    SeeMoreClickListener(AutocompleteRecyclerAdapter autocompleteAdapter) {
        super(autocompleteAdapter);
    }

    @Override
    public void onClick(View v) {
        SearchListener listener = listener();
        if (listener != null) {
            listener.onSeeMoreClicked();
        }
    }
}
