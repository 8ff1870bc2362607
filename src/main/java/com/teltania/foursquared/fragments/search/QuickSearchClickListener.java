package com.teltania.foursquared.fragments.search;

import android.view.View;

import com.ixtaren.lib.types.ExploreQuickSearch;
import com.teltania.foursquared.R;

/**
 * A quick search row: its quick search goes to the listener.
 */
class QuickSearchClickListener implements View.OnClickListener {
    private final SearchRecyclerAdapter adapter;

    QuickSearchClickListener(SearchRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onQuickSearchClicked((ExploreQuickSearch) v.getTag(R.id.quick_search));
        }
    }
}
