package com.teltania.foursquared.fragments.parentbrowseresults;

/**
 * Back from the location picker: the toolbars, buttons and results show again.
 */
class LocationResultRunnable implements Runnable {
    private final ParentBrowseResultsFragment fragment;

    LocationResultRunnable(ParentBrowseResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getView() != null) {
            fragment.showToolbars();
        }
    }
}
