package com.teltania.foursquared.fragments.search;

/**
 * Back from the browse results: the toolbars and results show again.
 */
class ReturnFromBrowseTask implements Runnable {
    private final SearchFragment2 fragment;

    ReturnFromBrowseTask(SearchFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getView() != null) {
            fragment.assertUiReady();
        }
    }
}
