package com.teltania.foursquared.fragments.homepage2;

/**
 * Brings the content back in after the screen it opened has returned.
 */
class SearchResultRunnable implements Runnable {
    private final HomepageFragment2 fragment;

    SearchResultRunnable(HomepageFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getView() != null) {
            fragment.showContent();
        }
    }
}
