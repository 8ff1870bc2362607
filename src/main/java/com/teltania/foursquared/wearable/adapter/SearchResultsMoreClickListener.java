/*
 * Forwards a tap to the search results adapter's listener as a more-click, looking up the listener
 * at click time.
 */
package com.teltania.foursquared.wearable.adapter;

import android.view.View;

class SearchResultsMoreClickListener implements View.OnClickListener {
    final SearchResultsAdapter adapter;

    SearchResultsMoreClickListener(SearchResultsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onMoreClicked();
    }
}
