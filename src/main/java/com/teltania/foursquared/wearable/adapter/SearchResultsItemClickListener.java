/*
 * Click handler tied to one result item captured at construction, so each row reports its own
 * item.
 */
package com.teltania.foursquared.wearable.adapter;

import android.view.View;

import com.ixtaren.lib.types.BrowseExploreItem;

class SearchResultsItemClickListener implements View.OnClickListener {

    final SearchResultsAdapter adapter;
    final BrowseExploreItem item;

    SearchResultsItemClickListener(SearchResultsAdapter adapter, BrowseExploreItem item) {
        this.adapter = adapter;
        this.item = item;
    }


    @Override
    public void onClick(View view) {
        // The listener is looked up on the adapter per click rather than stored here, so replacing
        // it on the adapter takes effect immediately.
        adapter.listener.onItemSelected(item);
    }
}
