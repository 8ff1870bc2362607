package com.teltania.foursquared.fragments.search;

/**
 * Once the screen is laid out, the toolbars slide into place and the search box and results fade
 * in.
 */
class ReadyCallback implements Runnable {
    private final SearchFragment2 fragment;

    ReadyCallback(SearchFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getView() != null) {
            fragment.assertUiReady();
        }
    }
}
