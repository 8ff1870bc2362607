/*
 * Runs the debounced search on the main looper. SearchTextWatcher queues MSG_SEARCH with DELAY_MS,
 * and only a message still queued when the delay ends reaches handleMessage.
 */
package com.teltania.foursquared.fragments.explore;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the search for the query typed last, on the main thread.
 */
final class SearchHandler extends Handler {

    static final int MSG_SEARCH = 1;
    static final long DELAY_MS = 250;

    private final SearchFragment fragment;

    SearchHandler(SearchFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Skipped once the fragment has no view.
        if (msg.what == MSG_SEARCH && fragment.getView() != null) {
            fragment.runSearch();
            fragment.populateList();
        }
    }
}
