package com.teltania.foursquared.fragments.search;

import android.view.View;

import com.ixtaren.lib.types.Suggestion;
import com.teltania.foursquared.R;

/**
 * A suggestion row: its suggestion (and autocomplete id) go to the listener.
 */
class SuggestionClickListener extends SearchRowClickListener {

    SuggestionClickListener(SearchRecyclerAdapter adapter) {
        super(adapter);
    }

    /**
     * The same row of the autocomplete screen's list (AutocompleteRecyclerAdapter).
     */
    SuggestionClickListener(AutocompleteRecyclerAdapter autocompleteAdapter) {
        super(autocompleteAdapter);
    }

    @Override
    public void onClick(View v) {
        SearchListener listener = listener();
        if (listener != null) {
            listener.onSuggestionClicked((Suggestion) v.getTag(R.id.suggestion), (String) v.getTag(R.id.suggestion_id));
        }
    }
}
