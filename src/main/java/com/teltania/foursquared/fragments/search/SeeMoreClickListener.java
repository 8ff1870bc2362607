package com.teltania.foursquared.fragments.search;

import android.view.View;

/**
 * The "see more" button asks the listener for the further quick searches.
 */
class SeeMoreClickListener implements View.OnClickListener {
    private final SearchRecyclerAdapter adapter;

    SeeMoreClickListener(SearchRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onSeeMoreClicked();
        }
    }
}
