package com.teltania.foursquared.fragments.homepage2;

/**
 * Brings the content back in after the screen it opened has returned.
 */
class DelayedResultRunnable implements Runnable {
    private final HomepageFragment2 fragment;

    DelayedResultRunnable(HomepageFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getView() != null) {
            fragment.showContent();
        }
    }
}
