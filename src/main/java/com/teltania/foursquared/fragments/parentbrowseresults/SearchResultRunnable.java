package com.teltania.foursquared.fragments.parentbrowseresults;

/**
 * Back from the search screen: the toolbars, buttons and results show again.
 */
class SearchResultRunnable implements Runnable {
    private final ParentBrowseResultsFragment fragment;

    SearchResultRunnable(ParentBrowseResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getView() != null) {
            fragment.showToolbars();
        }
    }
}
