package com.teltania.foursquared.fragments.explore;

import com.teltania.foursquared.session.UserSession;

/**
 * After the location picker closes: the title shows the location and the search runs again there.
 */
final class ActivityResultRunnable implements Runnable {

    private final SearchFragment fragment;

    ActivityResultRunnable(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getView() == null) {
            return;
        }
        fragment.actionBarTitle.setText(UserSession.get().getLocationName());
        fragment.runSearch();
    }
}
