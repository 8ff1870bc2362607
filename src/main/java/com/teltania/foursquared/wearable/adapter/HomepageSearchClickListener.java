/*
 * Click handler tied to one quick search captured at construction, so each row's handler reports
 * its own search.
 */
package com.teltania.foursquared.wearable.adapter;

import android.view.View;

import com.ixtaren.lib.types.ExploreQuickSearch;

class HomepageSearchClickListener implements View.OnClickListener {
    final HomepageAdapter adapter;
    final ExploreQuickSearch search;

    HomepageSearchClickListener(HomepageAdapter adapter, ExploreQuickSearch search) {
        this.adapter = adapter;
        this.search = search;
    }

    @Override
    public void onClick(View v) {

        // The listener is read from the adapter on each click, so one assigned after this handler
        // exists still receives the call.
        adapter.listener.onQuickSearchSelected(search);
    }
}
