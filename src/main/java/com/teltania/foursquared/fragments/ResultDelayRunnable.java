package com.teltania.foursquared.fragments;

/**
 * Back from a check-in started on a result: the results are fetched again, as the check-in may
 * change them.
 */
class ResultDelayRunnable implements Runnable {

    private final ParentBrowseFragment fragment;

    ResultDelayRunnable(ParentBrowseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded() && fragment.getView() != null) {
            fragment.fetchResults(false, true, true);
        }
    }
}
