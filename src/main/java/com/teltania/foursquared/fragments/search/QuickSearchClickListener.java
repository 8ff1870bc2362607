package com.teltania.foursquared.fragments.search;

import android.view.View;

import com.ixtaren.lib.types.ExploreQuickSearch;
import com.teltania.foursquared.R;

/**
 * A quick search row: its quick search goes to the listener.
 */
class QuickSearchClickListener extends SearchRowClickListener {

    QuickSearchClickListener(SearchRecyclerAdapter adapter) {
        super(adapter);
    }

    /**
     * The same row of the autocomplete screen's list (AutocompleteRecyclerAdapter).
     */
    QuickSearchClickListener(AutocompleteRecyclerAdapter autocompleteAdapter) {
        super(autocompleteAdapter);
    }

    @Override
    public void onClick(View v) {
        SearchListener listener = listener();
        if (listener != null) {
            listener.onQuickSearchClicked((ExploreQuickSearch) v.getTag(R.id.quick_search));
        }
    }
}
