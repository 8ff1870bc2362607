package com.teltania.foursquared.db;

import java.util.concurrent.Callable;

/**
 * Saves one search to the search table; the work of {@link SearchTable#saveSearchAsync}.
 */
class SaveSearchTask implements Callable<Void> {

    private final SearchTable$Search search;

    SaveSearchTask(SearchTable$Search search) {
        this.search = search;
    }

    @Override
    public Void call() {
        SearchTable.saveSearch(search);
        return null;
    }
}
