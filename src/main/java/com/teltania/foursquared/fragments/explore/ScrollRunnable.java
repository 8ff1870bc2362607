package com.teltania.foursquared.fragments.explore;

/**
 * At the list's end, the stored suggestions for the query are loaded again.
 */
final class ScrollRunnable implements Runnable {

    private final SearchFragment fragment;

    ScrollRunnable(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getView() != null && !fragment.isQueryTooShort()) {
            fragment.restartAutoCompleteLoader();
        }
    }
}
