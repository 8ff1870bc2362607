package com.teltania.foursquared.fragments.search;

/**
 * Back from the location picker: the toolbars and results show again.
 */
class ReturnFromLocationTask implements Runnable {
    private final SearchFragment2 fragment;

    ReturnFromLocationTask(SearchFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getView() != null) {
            fragment.assertUiReady();
        }
    }
}
