package com.teltania.foursquared.fragments;

import android.widget.ListView;

/**
 * Runs once a BrowseSuggestionsFragment's list is laid out with its new adapter: the loading
 * footer follows the page request.
 */
class BrowseSuggestionsListPostRunnable implements Runnable {

    private final BrowseSuggestionsFragment fragment;
    private final ListView listView;

    BrowseSuggestionsListPostRunnable(BrowseSuggestionsFragment fragment, ListView listView) {
        this.fragment = fragment;
        this.listView = listView;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null && fragment.getView() != null && fragment.getListView() == listView) {
            fragment.refreshState();
        }
    }
}
