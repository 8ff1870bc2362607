package com.teltania.foursquared.fragments;

import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;

/**
 * Selects the action bar tab of the page the user swiped to in {@link FollowContainerFragment}.
 */
class FollowPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final FollowContainerFragment fragment;
    private final ActionBar actionBar;

    FollowPageChangeListener(FollowContainerFragment fragment, ActionBar actionBar) {
        this.fragment = fragment;
        this.actionBar = actionBar;
    }

    @Override
    public void onPageSelected(int position) {
        if (fragment.getActivity() != null) {
            actionBar.setSelectedNavigationItem(position);
        }
    }
}
