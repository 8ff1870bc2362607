package com.teltania.foursquared.fragments.search;

import android.view.View;

import com.ixtaren.lib.types.Suggestion;
import com.teltania.foursquared.R;

/**
 * A suggestion row: its suggestion (and autocomplete id) go to the listener.
 */
class SuggestionClickListener implements View.OnClickListener {
    private final SearchRecyclerAdapter adapter;

    SuggestionClickListener(SearchRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onSuggestionClicked((Suggestion) v.getTag(R.id.suggestion), (String) v.getTag(R.id.suggestion_id));
        }
    }
}
