package com.teltania.foursquared.fragments;

import com.ixtaren.core.Logger;
import com.teltania.foursquared.data.ActiveFilterQuery;
import com.teltania.foursquared.db.SearchTable;

/**
 * Saves the search BrowseListFragment's first results answered among the recent searches, off
 * the main thread.
 */
class ActiveFilterQueryThread extends Thread {

    private final ActiveFilterQuery query;

    ActiveFilterQueryThread(BrowseListFragment fragment) {
        this.query = fragment.filterTask;
    }

    @Override
    public void run() {
        if (query == null) {
            return;
        }
        try {
            SearchTable.saveSearch(query.toSearch());
        } catch (RuntimeException e) {
            Logger.e("ActiveFilterQueryThread", "Could not save the search", e);
        }
    }
}
